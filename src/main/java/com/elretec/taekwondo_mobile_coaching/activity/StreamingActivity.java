/*
 * Plays one pattern's stream video inside a WebView and offers it for offline download from a
 * navigation drawer. onCreate takes the package photo from the intent extras, fills the title
 * views, hides the track-language controls and calls setupPlayer. setupPlayer looks the stream url
 * up in the package's file map and hands it to loadVideo. The drawer's save item runs
 * downloadVideo, which either reports the file as already downloaded or opens a confirmation
 * dialog, and onDownloadRequested starts DownloaderService and marks drawer item 0 as downloading.
 * A local broadcast receiver, active only between onStart and onStop, removes the save item and
 * shows a toast when a broadcast with the service's action arrives.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.DownloadCallback;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.MessageDialog;
import com.elretec.taekwondo_mobile_coaching.model.FileToDownload;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.service.DownloaderService;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;
import com.elretec.taekwondo_mobile_coaching.utils.PatternLoader;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StreamingActivity extends AbstractContentActivity implements DownloadCallback {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvPatternNameSide)
    TextView tvPatternNameSide;
    @BindView(R.id.tvPatternDescription)
    TextView tvPatternDescription;
    @BindView(R.id.tvPatternName)
    TextView tvPatternName;
    @BindView(R.id.trackLangSpinner)
    AppCompatSpinner trackLangSpinner;
    @BindView(R.id.trackLangIcon)
    ImageView trackLangIcon;

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.navigationView)
    NavigationView navigationView;
    @BindView(R.id.ivOpenRight)
    ImageView ivOpenRight;

    private static final String TAG = "StreamingActivity";
    /**
     * Any broadcast matching the filter in onStart is treated as a finished download; the intent's
     * contents are never read.
     */
    private BroadcastReceiver downloadStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.d(TAG, "mDownloadStateReceiver onReceive");
            // new Handler() posts to the looper of the thread running onReceive, so the menu
            // change and toast happen on that thread 100 ms after the broadcast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the save item is removed, this screen can no longer start a download.
                    navigationView.getMenu().removeItem(R.id.save_to_offline);
                    Toast.makeText(StreamingActivity.this, getString(R.string.downloading_finished), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    };

    /**
     * Returning false for the save item keeps it from being shown as selected and leaves the
     * drawer open; any other item closes the drawers and returns true, so it is shown as selected.
     */
    private boolean onPlaylistMenuItemSelected(MenuItem item) {
        Log.d(TAG, "drawer click: " + item.getTitle());
        if (item.getItemId() == R.id.save_to_offline) {
            downloadVideo();
            return false;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Wraps url as the src of a full-page iframe and loads that markup; JavaScript is switched on
     * before loading so the embedded player can run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadVideo(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Full-size iframe embedding the stream player
        String html =
                "<html>" +
                        "<head>" +
                        "<style>" +
                        "body {padding:0;margin: 0;}" +
                        "</style>" +

                        "</head>" +
                        "<body>" +

                        "<iframe " +
                        "class='sproutvideo-player' " +
                        "src='" + url + "' " +
                        "width='100%' " +
                        "height='100%' " +
                        "frameborder='0' " +
                        "allowfullscreen>" +
                        "</iframe> " +

                        "</body>" +
                        "</html>";

        // The progress bar that onCreate makes visible is hidden only here, once the wrapper page
        // finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // loadData takes the markup itself, not a url; the stream url appears only as the iframe's
        // src.
        webView.loadData(html, "text/html", "UTF-8");
    }

    /**
     * Builds extras for the package route. onCreate reads BUNDLE_PACKAGE_FILENAME as the package
     * photo on both routes.
     */
    public static Intent withPackageExtras(Intent intent, Pattern pattern, String filename, int packagePosition, String name) {
        // Parcels.wrap turns the Pattern into a Parcelable, so the reader has to unwrap it with
        // Parcels.unwrap.
        intent.putExtra("BUNDLE_PATTERN", Parcels.wrap(pattern));
        intent.putExtra("BUNDLE_PACKAGE_FILENAME", filename);
        intent.putExtra("BUNDLE_PACKAGE_POSITION", packagePosition);
        intent.putExtra("BUNDLE_PACKAGE_IAP_NAME", name);
        return intent;
    }

    /**
     * Uses the same pattern and filename keys as withPackageExtras. playlistName goes under
     * BUNDLE_PLAYLIST_ID, not the filename key.
     */
    public static Intent withPlaylistExtras(Intent intent, Pattern pattern, String filename, String playlistName, int playlistIndex) {
        intent.putExtra("BUNDLE_PATTERN", Parcels.wrap(pattern));
        intent.putExtra("BUNDLE_PACKAGE_FILENAME", filename);
        intent.putExtra("BUNDLE_PLAYLIST_ID", playlistName);
        intent.putExtra("BUNDLE_PLAYLIST_INDEX", playlistIndex);
        return intent;
    }

    private void downloadVideo() {
        // A non-null entry for this moves filename in the preference filename map means a local
        // copy is already recorded, so no second download is offered.
        String localFilename = AppPreferences.getFilenameMap().get(pattern.getMovesFilename());
        if (localFilename == null) {
            ArrayList<FileToDownload> downloadSet = new ArrayList<>();
            // A single mp4 is queued, identified by the package photo and the moves filename.
            downloadSet.add(new FileToDownload(packagePhoto, pattern.getMovesFilename(), "mp4"));
            // The confirmation dialog gets a one-element list holding just this video.
            DownloadConfirmationDialog dialog = DownloadConfirmationDialog.newInstanceForFiles(downloadSet);
            BaseDialog.showDialog(dialog, getSupportFragmentManager());
        } else {
            MessageDialog messageDialog = MessageDialog.newInstanceWithTitle(getString(R.string.info), getString(R.string.video_already_downloaded));
            messageDialog.show(getSupportFragmentManager(), "MESSAGE");
        }
    }

    private void setupNavigationDrawer(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(item -> onPlaylistMenuItemSelected(item));
    }

    /**
     * Looks up the stream url by moves filename in the package's file map. On a miss the error
     * dialog shows, loadVideo never runs and the progress bar stays visible.
     */
    private void setupPlayer() {
        // The map comes from the package named by packagePhoto, which onCreate sets before calling
        // this method.
        Map<String, String> map = PatternLoader.readFileMap(this, packagePhoto);
        Log.d("StreamingActivity", "setupPlayer map: " + map.toString());
        String filename = map.get(pattern.getMovesFilename());
        if (filename != null) {
            loadVideo(filename);
        } else {
            MessageDialog messageDialog = MessageDialog.newInstanceWithTitle(getString(R.string.info), getString(R.string.cant_read_stream));
            messageDialog.show(getSupportFragmentManager(), "MESSAGE");
        }
    }

    @OnClick(R.id.layoutBack)
    void onBackClick() {
        finish();
        // Called after finish so that the closing transition slides this screen out to the right.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        // Keeps the display on while this window is visible, so playback is not cut short by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come after setContentView, because the binding looks up every view in the inflated
        // layout and throws if one is missing.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // setupPlayer and downloadVideo both read packagePhoto, so it has to be assigned before
        // they run.
        packagePhoto = extras.getString("BUNDLE_PACKAGE_FILENAME");
        readIntentExtras();
        setupPlaylist();
        loadPackageNavigation();

        // pattern must already be set by this point, since the header text is read straight from
        // it.
        tvPatternName.setText(pattern.getName() + " - " + pattern.getNameKor());
        tvPatternNameSide.setText(pattern.getName());
        tvPatternDescription.setText(pattern.getDescription());

        // The track-language spinner and its icon are not used on this screen, so both are hidden.
        trackLangSpinner.setVisibility(View.GONE);
        trackLangIcon.setVisibility(View.GONE);
        // A transparent scrim keeps the video undimmed while a drawer is open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        setupNavigationDrawer(navigationView);

        // Made visible before setupPlayer; if the url lookup fails, nothing hides it again.
        progressBar.setVisibility(View.VISIBLE);
        setupPlayer();
    }

    @OnClick(R.id.ivOpenRight)
    void onOpenRightDrawerClick() {
        // Toggles the drawer on the END side: it closes if it is open and opens otherwise.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        // Only broadcasts whose action is exactly this string, DownloaderService's fully qualified
        // class name, reach downloadStateReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadStateReceiver, new IntentFilter("com.elretec.taekwondo_mobile_coaching.service.DownloaderService"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart, so broadcasts sent while the activity is stopped
        // never reach this screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadStateReceiver);
    }

    /**
     * Sends DownloaderService the file list, wrapped by Parcels under an extra named like the
     * action, then tells the user the download has started.
     */
    @Override
    public void onDownloadRequested(List<FileToDownload> files) {
        Intent intent = new Intent(this, DownloaderService.class);
        intent.setAction("ACTION_START_DOWNLOAD_FILENAMES");
        intent.putExtra("ACTION_START_DOWNLOAD_FILENAMES", Parcels.wrap(files));

        startService(intent);

        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_SHORT).show();
        // Item 0 is disabled and retitled by its position, while the receiver later removes the
        // save item by its id.
        navigationView.getMenu().getItem(0).setEnabled(false);
        navigationView.getMenu().getItem(0).setTitle(R.string.downloading);
    }

    @Override
    public void onPackageSelected(Package selectedPackage) {

    }

}
