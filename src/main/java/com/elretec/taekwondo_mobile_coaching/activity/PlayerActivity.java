/*
 * Plays a taekwondo pattern's locally stored video and keeps the on-screen move number and names
 * in step with playback. A runnable polls every 50 ms and compares the player position with
 * nextStepTime, which is the camera timestamp where the next move starts. In continuous mode it
 * advances the move labels. In step-by-step mode it pauses at each move boundary. Taps, swipes,
 * buttons and the seek bar all rewrite the shared currentMove, nextStepTime and playbackMode
 * fields. For single-move patterns the move list is emptied, and an audio-language spinner is
 * built from the player's track groups once playback is ready.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.adapter.SpinnerItemAdapter;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.MessageDialog;
import com.elretec.taekwondo_mobile_coaching.listener.PlayerEventListener;
import com.elretec.taekwondo_mobile_coaching.listener.SeekBarListener;
import com.elretec.taekwondo_mobile_coaching.model.CameraSide;
import com.elretec.taekwondo_mobile_coaching.model.Move;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.model.PlaybackMode;
import com.elretec.taekwondo_mobile_coaching.model.TrackLang;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;
import com.elretec.taekwondo_mobile_coaching.utils.AppUtils;
import com.elretec.taekwondo_mobile_coaching.utils.SwipeGesture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reads pattern and drawerLayout, which are not declared here and so come from
 * AbstractContentActivity.
 */
public class PlayerActivity extends AbstractContentActivity {

    @BindView(R.id.simpleExoPlayerView)
    PlayerView exoPlayerView;

    @BindView(R.id.playerSeekBar)
    SeekBar playerSeekBar;

    @BindView(R.id.ivPlayPause)
    ImageView ivPlayPause;

    @BindView(R.id.ivRepeat)
    ImageView ivRepeat;

    @BindView(R.id.ivNext)
    ImageView ivNext;

    @BindView(R.id.tvTimePassed)
    TextView tvTimePassed;

    @BindView(R.id.tvTimeLeft)
    TextView tvTimeLeft;

    @BindView(R.id.ivOpenRight)
    ImageView ivOpenRight;

    @BindView(R.id.ivOpenBottom)
    ImageView ivOpenBottom;

    @BindView(R.id.playerOverlayView)
    View playerOverlayView;

    @BindView(R.id.bottomLayout)
    View bottomLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tvPatternName)
    TextView tvPatternName;

    @BindView(R.id.tvPatternDescription)
    TextView tvPatternDescription;

    @BindView(R.id.tvMoveNumber)
    TextView tvMoveNumber;

    @BindView(R.id.tvMoveNameEng)
    TextView tvMoveNameEng;

    @BindView(R.id.tvMoveNameKor)
    AppCompatTextView tvMoveNameKor;

    @BindView(R.id.tvAdditionalInfo)
    TextView tvAdditionalInfo;

    private SimpleExoPlayer player;
    /**
     * progressHandler only carries progressRunnable. infoHandler carries the delayed hiding of
     * tvAdditionalInfo, and showMove clears it so an older timer cannot hide a new move's info.
     */
    private Handler progressHandler = new Handler();
    private Handler infoHandler = new Handler();

    private SpinnerItemAdapter trackLangAdapter;
    /**
     * Duration in milliseconds, set when the player reaches STATE_READY. It is 0 until then, and
     * it is used for the time-left label and the seek bar maximum.
     */
    private int duration;

    private CameraSide cameraSide = CameraSide.FRONT;
    private PlaybackMode playbackMode = PlaybackMode.CONTINUOUS;

    /**
     * Index of the move that has been played or reached, where -1 means the starting position. The
     * start value 0 makes onCreate call showStartingPosition, which sets it to -1.
     */
    private int currentMove = 0;
    /**
     * Player position in milliseconds at which the poll acts next. A value of duration + 1000
     * means it will not act again before the video ends.
     */
    private int nextStepTime = -1;
    private List<TrackLang> audioTracks;
    private String currentAudioLang;
    private DefaultTrackSelector trackSelector;
    @BindView(R.id.tvPatternNameSide)
    TextView tvPatternNameSide;
    @BindView(R.id.trackLangIcon)
    ImageView trackLangIcon;
    @BindView(R.id.trackLangSpinner)
    AppCompatSpinner trackLangSpinner;

    @BindView(R.id.navigationView)
    NavigationView navigationView;

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Nothing here changes while paused, but the runnable still reposts itself below, so
            // polling carries on when playback resumes.
            if (player.getPlayWhenReady()) {
                int current = (int) player.getCurrentPosition();
                // Example: with nextStepTime 4200, a poll at position 4210 acts, while a poll at
                // 4150 only updates the time labels and the seek bar.
                if (current >= nextStepTime) {
                    if (playbackMode == PlaybackMode.CONTINUOUS) {
                        // In continuous mode prepareNextStep moves currentMove onto the move that
                        // starts at this boundary. The labels then show that move.
                        prepareNextStep();
                        if (currentMove >= 0) {
                            if (currentMove < pattern.getMoves().size()) {
                                showMove(currentMove, pattern.getMoves().get(currentMove));
                            } else {
                                nextStepTime = (int) player.getDuration() + 1000;
                            }
                        }
                    } else if (playbackMode == PlaybackMode.STEP_BY_STEP) {
                        // Pausing first holds the video at the move boundary. The labels show the
                        // upcoming move (currentMove + 1) without advancing currentMove, and
                        // nextMove does that when the user continues.
                        player.setPlayWhenReady(false);
                        if (currentMove >= 0) {
                            if (currentMove + 1 < pattern.getMoves().size()) {
                                showMove(currentMove + 1, pattern.getMoves().get(currentMove + 1));
                            } else {
                                nextStepTime = (int) player.getDuration() + 1000;
                            }
                        } else {
                            // From the starting position (currentMove -1), the first boundary
                            // reached is move 0.
                            showMove(0, pattern.getMoves().get(0));
                        }
                    }
                }
                updateTimePassed(current);
                updateTimeLeft(current);
                playerSeekBar.setProgress(current);
            }
            // Reposted unconditionally so the loop never stops by itself. onDestroy removes it.
            progressHandler.postDelayed(this, 50);
        }
    };

    /**
     * Builds a progressive source for the local file of the current camera side. It returns null
     * and shows a message dialog when no file is found, and initPlayer then skips prepare.
     */
    private MediaSource buildMediaSource() {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                Util.getUserAgent(getApplicationContext(), getString(R.string.app_name)));

        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

        String url = getVideoPath(cameraSide);

        if (url == null) {
            BaseDialog.showDialog(MessageDialog.newInstance(getString(R.string.no_video_file)), getSupportFragmentManager());
            return null;
        }

        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(url));
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds. For example, 125000 gives 2 min
     * and 125 - 120 = 5 s, so "02:05". Minutes are not capped, so 3700000 gives "61:40".
     */
    private String formatTime(int time) {
        return String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    /**
     * The preferences map turns a key into a stored filename. Multi-move patterns append the
     * camera side number to the moves filename, and single-move patterns use the moves filename
     * alone. Returns an absolute path under the app's files directory, or null when there is no
     * mapping or AppUtils.fileExists rejects the name.
     */
    private String getVideoPath(CameraSide cameraSide) {
        Map<String, String> map = AppPreferences.getFilenameMap();
        Log.d("PlayerActivity","map: " + map);

        String filename;
        if (!pattern.isSingleMove()) {
            filename = map.get(pattern.getMovesFilename() + cameraSide.getNumber());
        } else {
            filename = map.get(pattern.getMovesFilename());
        }

        if (filename == null || !AppUtils.fileExists(this, filename)) {
            return null;
        }
        File dir = getFilesDir();
        if(dir != null) {
            return dir.getAbsolutePath() + "/" + filename;
        }

        return null;
    }

    /**
     * At position exactly 0 this returns move 0. Otherwise it returns the move after currentMove,
     * or null when currentMove is the last index.
     */
    private Move getNextMove() {
        if (player.getCurrentPosition() != 0L) {
            if (currentMove + 1 < pattern.getMoves().size()) {
                return pattern.getMoves().get(currentMove + 1);
            } else {
                return null;
            }
        } else {
            return pattern.getMoves().get(0);
        }
    }

    /**
     * At a read value of exactly 0, only nextStepTime is set, from move 0, and currentMove stays
     * put. Otherwise currentMove advances first, and nextStepTime is taken from the move after the
     * new one. For example, currentMove 2 becomes 3 and nextStepTime comes from move 4. If 3 is
     * the last move, nextStepTime is pushed past the end, so the last move plays through.
     */
    private void prepareNextStep() {
        if (player.getCurrentPosition() == 0L) {
            // first move in package
            if (pattern.getMoves() != null && pattern.getMoves().size() > 0) {
                nextStepTime = pattern.getMoves().get(0).getCamera(cameraSide);
            }
        } else {
            // When currentMove is already the last index, neither currentMove nor nextStepTime
            // changes here.
            if (currentMove + 1 < pattern.getMoves().size()) {
                currentMove++;
                if (currentMove >= 0) {
                    // currentMove has just been incremented, so this yields the move after the new
                    // current one, or null at the end of the list.
                    Move nextMove = getNextMove();
                    if (nextMove != null) {
                        nextStepTime = nextMove.getCamera(cameraSide);
                    } else {
                        nextStepTime = (int) player.getDuration() + 1000;
                    }
                }
            }
        }
    }

    /**
     * Builds the player with a track selector that is kept in a field for audio-language changes.
     * It also wires gestures on the overlay and attaches a state listener, then prepares the
     * media. Returns false only when building the player throws. A missing video file still
     * returns true, with only the dialog shown.
     */
    private boolean initPlayer() {
        // The built-in controls are off, so the activity's own buttons and seek bar drive
        // playback.
        exoPlayerView.setUseController(false);
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        try {
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.video_player_creation_error, Toast.LENGTH_LONG).show();
            return false;
        }

        exoPlayerView.setPlayer(player);

        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {


            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean handled = false;
                try {

                    SwipeGesture swipe = new SwipeGesture(e1,e2,velocityX,velocityY);
                    Log.d("Gesture","onFling " + swipe.isSwipeLeft() + " " + swipe.isSwipeRight());
                    // Swipes act only in step-by-step mode. A left swipe repeats a move and a
                    // right swipe advances one.
                    if(playbackMode == PlaybackMode.STEP_BY_STEP) {
                        if (swipe.isSwipeLeft()) {
                            Log.d("Gesture","onFling LEFT repeatMove");
                            repeatMove();
                            handled = true;
                        } else if (swipe.isSwipeRight()) {
                            Log.d("Gesture","onFling RIGHT nextMove");
                            nextMove();
                            handled = true;
                        }
                    }
                } catch (Exception e) {
                    // a failed swipe is treated as not handled
                }
                return handled;
            }

            // A tap toggles play and pause in continuous mode, and advances one move in
            // step-by-step mode.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d("SingleTapUp","SingleTapUp");
                if (playbackMode == PlaybackMode.CONTINUOUS) {
                    togglePlayPause();
                } else if (playbackMode == PlaybackMode.STEP_BY_STEP) {
                    nextMove();
                }
                return true;
            }
        });

        // Setting a click listener, even an empty one, makes the overlay clickable. It then
        // consumes the down event and keeps receiving the rest of the gesture.
        playerOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        playerOverlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event to the overlay's own click handling, which is
                // what keeps the gesture stream coming while the detector still sees every event.
                return false;
            }
        });

        player.addListener(new PlayerEventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The seek bar maximum is set to the duration here, so seek bar progress and
                // player positions share the same millisecond scale.
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    duration = (int) player.getDuration();
                    playerSeekBar.setMax(duration);
                } else if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // The play/pause icon follows playWhenReady on every state change, including
                // changes made outside togglePlayPause.
                if (playWhenReady) {
                    ivPlayPause.setImageResource(R.mipmap.btn_pause);
                } else {
                    ivPlayPause.setImageResource(R.mipmap.btn_play);
                }

                // для одиночного движения собираем аудиодорожки видео в список
                if (playbackState == Player.STATE_READY && playWhenReady && pattern.isSingleMove()) {
                    // A new list is built each time the player is READY with play-when-ready on,
                    // for example on each resume. The previous list and its selection flags are
                    // dropped.
                    audioTracks = new ArrayList<>();
                    for (int i = 0; i < player.getCurrentTrackGroups().length; i++){
                        // Only the first format of each track group is inspected.
                        String mimeType = player.getCurrentTrackGroups().get(i).getFormat(0).sampleMimeType;
                        String lang_name = player.getCurrentTrackGroups().get(i).getFormat(0).language;
                        String code = player.getCurrentTrackGroups().get(i).getFormat(0).id;
                        // A group is listed only if its first format's MIME type contains "audio" and
                        // both code and name are non-null. getIdentifier gives 0 when no string
                        // resource matches the name.
                        if (mimeType != null && mimeType.contains("audio")) {
                            if (code != null && lang_name != null){
                                audioTracks.add(new TrackLang(code,
                                        lang_name,
                                        getResources().getIdentifier(lang_name, "string", getPackageName()),
                                        false));
                                Log.d("TRACKS", lang_name + " / " + code);
                            }
                        }


                    }
                    Log.d("TRACKS", "current1 " + currentAudioLang);
                    // если язык дорожки не сохранён - берём язык системы, а если это не eng/pol/spa - английский

                    if (currentAudioLang == null) {
                        // This is an ISO 639-2 three-letter code. For example, a German locale
                        // gives "deu", which is not one of the three supported codes, so "eng" is
                        // used. Matching compares this code with each track's getLangName().
                        currentAudioLang = Locale.getDefault().getISO3Language();
                        Log.d("TRACKS", "current2 " + currentAudioLang);
                        if (!currentAudioLang.equals("eng") && !currentAudioLang.equals("pol") && !currentAudioLang.equals("spa")) {
                            currentAudioLang = "eng";
                        }
                        Log.d("TRACKS", "current3 " + currentAudioLang);
                        // Only the first matching track is marked selected.
                        for (TrackLang lang : audioTracks) {
                            if (lang.getLangName().equals(currentAudioLang)) {
                                lang.setSelected(true);
                                break;
                            }
                        }
                        Log.d("TRACKS", "tracks list1 " + String.valueOf(audioTracks));
                    }

                    // позиция выбранной дорожки, если такой нет - первая из списка
                    int selectedIndex = 0;
                    // If no track matches currentAudioLang, selectedIndex stays 0 and the first
                    // track is selected.
                    int position = 0;
                    for (TrackLang lang : audioTracks) {
                        if (lang.getLangName().equals(currentAudioLang)) {
                            selectedIndex = position;
                            break;
                        }
                        position++;
                    }
                    Log.d("TRACKS", "tracks list to adapter " + String.valueOf(audioTracks));
                    // адаптер для выпадающего списка дорожек

                    trackLangAdapter = new SpinnerItemAdapter(PlayerActivity.this, R.layout.lang_item, audioTracks);
                    // A new adapter replaces the old one each time this block runs.
                    trackLangSpinner.setAdapter(trackLangAdapter);

                    trackLangSpinner.setSelection(selectedIndex);

                }
            }

        });
        // setPlayWhenReady before prepare makes playback start as soon as the source is ready.
        // Without a source, the player is never prepared.
        MediaSource mediaSource = buildMediaSource();
        if (mediaSource != null) {
            player.setPlayWhenReady(true);
            player.prepare(mediaSource);
        }
        return true;
    }

    /**
     * Fills the given intent with the Parceler-wrapped pattern, the package position and the
     * in-app purchase name, and returns the same intent for chaining.
     */
    public static Intent putPackageExtras(Intent intent, Pattern pattern, int packagePosition, String iapName) {
        intent.putExtra("BUNDLE_PATTERN", org.parceler.Parcels.wrap(pattern));
        intent.putExtra("BUNDLE_PACKAGE_POSITION", packagePosition);
        intent.putExtra("BUNDLE_PACKAGE_IAP_NAME", iapName);
        return intent;
    }

    /**
     * Same as putPackageExtras, but for a playlist. The key BUNDLE_PLAYLIST_ID holds the playlist
     * name.
     */
    public static Intent putPlaylistExtras(Intent intent, Pattern pattern, String playlistName, int playlistPos) {
        intent.putExtra("BUNDLE_PATTERN", org.parceler.Parcels.wrap(pattern));
        intent.putExtra("BUNDLE_PLAYLIST_ID", playlistName);
        intent.putExtra("BUNDLE_PLAYLIST_INDEX", playlistPos);
        return intent;
    }

    /**
     * An in-range index seeks to that move's timestamp for the current camera and shows its labels
     * without changing currentMove. A negative index seeks to 0 and resets to the starting
     * position. An index at or past the list size does nothing.
     */
    private void seekToMove(int moveIndex) {
        Log.d("PlayerActivity","seekToMove " + moveIndex);
        if(moveIndex >= 0) {
            if (moveIndex < pattern.getMoves().size()) {
                Move move = pattern.getMoves().get(moveIndex);
                player.seekTo(move.getCamera(cameraSide));
                showMove(moveIndex, move);
            }
        } else {
            player.seekTo(0);
            showStartingPosition();
        }
    }

    /**
     * Resets currentMove to -1 and nextStepTime to move 0's timestamp, so the next poll action
     * happens at move 0. INVISIBLE keeps the move number's layout space.
     */
    private void showStartingPosition() {
        tvMoveNumber.setVisibility(View.INVISIBLE);

        tvMoveNameEng.setText(pattern.getStartingPositionEn());
        tvMoveNameKor.setText(pattern.getStartingPositionKor());

        currentMove = -1;
        if (pattern.getMoves() != null && pattern.getMoves().size() > 0) {
            nextStepTime = pattern.getMoves().get(0).getCamera(cameraSide);
        }
        tvAdditionalInfo.setVisibility(View.GONE);
    }

    private void updateTimeLeft(int current) {
        // Before STATE_READY sets duration, duration is 0, so left is negative.
        int left = duration - current;
        tvTimeLeft.setText(formatTime(left));
    }

    private void updateTimePassed(int current) {
        tvTimePassed.setText(formatTime(current));
    }

    /**
     * Removes the save-to-offline entry from the drawer menu of this screen.
     */
    private void removeOfflineMenuItem(NavigationView navigationView) {
        navigationView.getMenu().removeItem(R.id.save_to_offline);
    }

    /**
     * Shows a mode message for 2 seconds. The hide is posted on infoHandler so that showMove can
     * cancel it.
     */
    private void showModeInfo(int messageRes) {
        tvAdditionalInfo.setText(getString(messageRes));
        tvAdditionalInfo.setVisibility(View.VISIBLE);
        infoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvAdditionalInfo.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void showMove(int moveIndex, Move move) {
        tvMoveNumber.setVisibility(View.VISIBLE);
        tvMoveNumber.setText(move.getNumber());
        tvMoveNameEng.setText(move.getNameEn());
        tvMoveNameKor.setText(move.getNameKor());

        // A move with info cancels any pending hide and shows its text. A move without info only
        // blanks the text and leaves visibility as it was.
        if (move.hasInfo()) {
            infoHandler.removeCallbacksAndMessages(null);
            tvAdditionalInfo.setVisibility(View.VISIBLE);
            tvAdditionalInfo.setText(move.getInfo());
        } else {
            tvAdditionalInfo.setText("");
        }
    }

    /**
     * Flips between the two modes and announces the new one. Play state is left to the callers.
     */
    private void switchPlaybackMode() {
        if (playbackMode == PlaybackMode.STEP_BY_STEP) {
            playbackMode = PlaybackMode.CONTINUOUS;
            showModeInfo(R.string.continuous_playback);
        } else if (playbackMode == PlaybackMode.CONTINUOUS) {
            playbackMode = PlaybackMode.STEP_BY_STEP;
            showModeInfo(R.string.step_by_step_mode);
        }
    }

    /**
     * Sets the icon directly instead of waiting for the listener, so the icon changes even if no
     * state callback follows.
     */
    private void togglePlayPause() {
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            ivPlayPause.setImageResource(R.mipmap.btn_play);
        } else {
            player.setPlayWhenReady(true);
            ivPlayPause.setImageResource(R.mipmap.btn_pause);
        }
    }

    /**
     * In continuous mode the first press switches to step-by-step and toggles play. A playing
     * video therefore pauses where it is. In step-by-step mode it advances currentMove and
     * nextStepTime and plays until the poll pauses at the next boundary.
     */
    @OnClick(R.id.ivNext)
    void nextMove() {
        if (playbackMode == PlaybackMode.CONTINUOUS) {
            switchPlaybackMode();
            togglePlayPause();
        } else {
            Log.d("PlayerActivity","nextMove currentMove: " + currentMove);
            prepareNextStep();
            Log.d("PlayerActivity","nextMove nextStepTime: " + nextStepTime);
            player.setPlayWhenReady(true);
        }
    }

    @OnClick(R.id.layoutBack)
    void onBackClick() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Views are bound and intent extras read before anything touches pattern or the views.
     * Restored state is applied before initPlayer, so the first media source uses the restored
     * camera side.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Keeps the display awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);
        readIntentExtras();
        setupPlaylist();
        loadPackageNavigation();

        if (savedInstanceState != null) {
            // The camera side is restored only when the saved value is present.
            Object lastCamera = savedInstanceState.getSerializable("BUNDLE_CURRENT_CAMERA");

            if (lastCamera != null) {
                cameraSide = (CameraSide) lastCamera;
            }

            currentMove = savedInstanceState.getInt("BUNDLE_CURRENT_MOVE");
            currentAudioLang = savedInstanceState.getString("BUNDLE_CURRENT_AUDIO_LANG");
        }

        // With currentMove at 0, the labels start at the starting position and currentMove becomes
        // -1.
        if (currentMove == 0) {
            showStartingPosition();
        }

        if (pattern.isSingleMove()) {
            tvPatternName.setText(pattern.getName() + " - " + pattern.getNameKor());
        } else {
            tvPatternName.setText(pattern.getName());
        }
        tvPatternNameSide.setText(pattern.getName());

        tvPatternDescription.setText(pattern.getDescription());

        // A transparent scrim leaves the video undimmed while the drawer is open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        removeOfflineMenuItem(navigationView);

        // скрываем управляющие детали интерфейса в случае одноударного перемещения,
        // формируем интерфейс выбора языка дорожек

        if (pattern.isSingleMove()) {
            ivRepeat.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
            ivOpenBottom.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // Emptying the moves makes the seek bar search and the poll's move handling find no
            // moves for a single-move video. showStartingPosition above has already run against
            // the original list.
            pattern.setMoves(new ArrayList<Move>());
            trackLangSpinner.setVisibility(View.VISIBLE);
            trackLangIcon.setVisibility(View.VISIBLE);

            trackLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // audioTracks stays null until the player first reports READY with
                    // play-when-ready on.
                    if (audioTracks == null) return;

                    for(TrackLang lang: audioTracks) {
                        lang.setSelected(false);
                    }
                    // position indexes audioTracks directly, because the adapter is built from
                    // that same list.
                    TrackLang currentTrackLang = audioTracks.get(position);

                    Log.d("TRACKS", "onItemSelected " + position + ": " + currentTrackLang);
                    currentTrackLang.setSelected(true);

                    currentAudioLang = currentTrackLang.getLangName();

                    if (trackSelector != null) {

                        // Setting a preferred audio language makes DefaultTrackSelector choose the
                        // audio track in that language.
                        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.getParameters().buildUpon();
                        parameters.setPreferredAudioLanguage(currentTrackLang.getLangName());
                        trackSelector.setParameters(parameters);
                    }

                    ((TextView) view).setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } else {
            trackLangSpinner.setVisibility(View.GONE);
            trackLangIcon.setVisibility(View.GONE);
        }

        // Everything below runs only when a player exists. Otherwise the activity closes.
        if (initPlayer()) {
            playerSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek. Progress set by the poll arrives with fromUser false
                    // and is ignored here.
                    if (fromUser) {
                        player.seekTo(progress);
                        double seekToSeconds = progress / 1000.0;
                        // Finds the first move that starts after the new position. Example with
                        // moves at 3000, 7000 and 11000: a drag to 8000 stops at i = 2, so
                        // currentMove becomes 1, the labels show move 2, and nextStepTime is
                        // 11000. A drag past the last move changes neither field.
                        for(int i = 0; i < pattern.getMoves().size(); i++) {
                            Move move = pattern.getMoves().get(i);
                            double time = move.getCamera(cameraSide) / 1000.0;
                            if(time > seekToSeconds) {
                                currentMove = i - 1; //correct prev move
                                showMove(currentMove, move);
                                nextStepTime = move.getCamera(cameraSide);
                                break;
                            }
                        }
                    }
                }
            });
            // Hide additional move info after 2 secs
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvAdditionalInfo.setVisibility(View.GONE);
                }
            }, 2000);

            // Polling starts only after the player and listeners exist, because the runnable reads
            // the player on its first run.
            progressHandler.postDelayed(progressRunnable, 50);
            player.setPlayWhenReady(true);
            ivPlayPause.setImageResource(R.mipmap.btn_pause);
        } else {
            finish();
        }
    }

    /**
     * Removing the poll callbacks stops the runnable from calling into the player after it is
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressHandler.removeCallbacksAndMessages(null);
        if (player != null) player.release();
    }

    /**
     * Toggles the bottom panel between shown and hidden.
     */
    @OnClick(R.id.ivOpenBottom)
    void onOpenBottomDrawerClick() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens or closes the drawer anchored at the end edge.
     */
    @OnClick(R.id.ivOpenRight)
    void onOpenRightDrawerClick() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when playing. Nothing resumes playback on return, so the user restarts it.
        if (player.getPlayWhenReady()) {
            togglePlayPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the camera side and the language of the first track marked selected. onCreate
        // reads both back.
        outState.putSerializable("BUNDLE_CURRENT_CAMERA", cameraSide);

        if (audioTracks != null) {
            for(TrackLang lang: audioTracks) {
                if (lang.isSelected()) {
                    outState.putString("BUNDLE_CURRENT_AUDIO_LANG", lang.getLangName());
                    break;
                }
            }
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * In step-by-step mode, play/pause first returns to continuous mode, and then the play state
     * is toggled.
     */
    @OnClick(R.id.ivPlayPause)
    void playPauseVideo() {
        if (playbackMode == PlaybackMode.STEP_BY_STEP) {
            switchPlaybackMode();
        }
        togglePlayPause();
    }

    @OnClick(R.id.ivRepeat)
    void repeatMove() {

        // repeating a move switches to step-by-step mode

        if (playbackMode == PlaybackMode.CONTINUOUS) {
            playbackMode = PlaybackMode.STEP_BY_STEP;
            showModeInfo(R.string.step_by_step_mode);
        }
        Log.d("PlayerActivity","repeatMove currentMove: " + currentMove);

        // While playing, currentMove is the move being played, so stepping back by one targets the
        // previous move. When paused at a boundary, currentMove is the move just finished, which
        // is replayed.
        if (player.getPlayWhenReady() && currentMove > -1) {
            currentMove--;
        }

        seekToMove(currentMove);
        // nextStepTime is set to the start of the move after the target, so the poll pauses once
        // the repeated move has played.
        if (currentMove >= 0) {
            if (currentMove + 1 < pattern.getMoves().size()) {
                nextStepTime = pattern.getMoves().get(currentMove + 1).getCamera(cameraSide);
            } else {
                // For 5 moves with currentMove 4, seekToMove has already sought to move 4. This
                // branch then sets currentMove to 3 and nextStepTime to move 4's timestamp.
                currentMove--;
                nextStepTime = pattern.getMoves().get(currentMove + 1).getCamera(cameraSide);
            }
        }

        player.setPlayWhenReady(true);
    }

    /**
     * Pauses, returns to position 0, and resets the seek bar and labels to the starting position.
     * The current playback mode is kept.
     */
    @OnClick(R.id.ivStop)
    void stopVideo() {
        player.setPlayWhenReady(false);
        player.seekTo(0);
        exoPlayerView.setVisibility(View.GONE);
        exoPlayerView.setVisibility(View.VISIBLE);
        playerSeekBar.setProgress(0);
        showStartingPosition();
    }
}
