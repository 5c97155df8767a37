/*
 * Runs under Robolectric and checks the rules that the app's jobs rest on: package loading and
 * bought state, the filename map in AppPreferences, package readiness and file lists, IAP names
 * and prices, playlists, parcelling, swipe detection, the download dialog and the player's step
 * mode. Most tests build state through write and downloaded, which put files in the app's files
 * dir and record them in AppPreferences, and then call packages() to load fresh Package objects
 * over that state. The dialog and player tests drive real activities and use helpers from JobsTest
 * and Device.
 */
package com.elretec.taekwondo_mobile_coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.anjlab.android.iab.v3.SkuDetails;
import com.elretec.taekwondo_mobile_coaching.activity.MainActivity;
import com.elretec.taekwondo_mobile_coaching.activity.PlayerActivity;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo_mobile_coaching.model.Move;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.elretec.taekwondo_mobile_coaching.model.FileToDownload;
import com.elretec.taekwondo_mobile_coaching.model.MultiIntegerParcel;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;
import com.elretec.taekwondo_mobile_coaching.utils.PackageUtils;
import com.elretec.taekwondo_mobile_coaching.utils.PatternLoader;
import com.elretec.taekwondo_mobile_coaching.utils.PlaylistStore;
import com.elretec.taekwondo_mobile_coaching.utils.PurchaseUtils;
import com.elretec.taekwondo_mobile_coaching.utils.SwipeGesture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Application context from Robolectric; its files dir is where every helper below writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates or overwrites the named file in the files dir; try-with-resources closes the writer,
     * so the text is on disk before any code under test reads it.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(context.getFilesDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    /** A file in the files dir, recorded under its server name. */
    private void downloaded(String serverName) throws IOException {
        // The file is written before its name is recorded, so checks that look for the recorded
        // file on disk find it.
        write(serverName + ".dat", serverName);
        AppPreferences.putFilename(serverName, serverName + ".dat");
    }

    /**
     * Loads a new list on each call, so later changes to the bought list or to patterns.json are
     * seen.
     */
    private List<Package> packages() {
        return new PatternLoader(context).loadPackages();
    }

    @Test
    public void loaderMarksFreePackagesBoughtAndTakesPhotoFromTheIapName() {
        List<Package> packages = packages();
        // With no patterns.json written, the loader uses its own data: package 0 is free and
        // counted as bought with four cameras, package 1 is not bought.
        Package basic = packages.get(0);
        Package advanced = packages.get(1);
        assertEquals("basic_kicks", basic.getPackagePhoto());
        assertTrue(basic.isKick() && !basic.isDots() && basic.isBought4Cams());
        assertTrue(basic.getPatterns().get(0).isBought() && basic.getPatterns().get(0).isSingleMove());
        assertFalse(advanced.isBought() || advanced.getPatterns().get(0).isBought());
    }

    @Test
    public void loaderAppliesTheBoughtListToTwoOrFourCameras() {
        // The suffix of the bought IAP name sets the camera count: _2 gives 2 on the package and
        // its patterns, and the later _4 list gives 4.
        AppPreferences.setBoughtIaps(Arrays.asList("advanced_kicks_2"));
        Package advanced = packages().get(1);
        assertEquals(2, advanced.getCamsBought());
        assertEquals(2, advanced.getPatterns().get(1).getCamsBought());
        AppPreferences.setBoughtIaps(Arrays.asList("advanced_kicks_4"));
        assertEquals(4, packages().get(1).getPatterns().get(0).getCamsBought());
    }

    @Test
    public void loaderPrefersTheDownloadedPatternsJson() throws IOException {
        // A patterns.json in the files dir replaces the loader's own data: only this one package
        // comes back, with is_single_move taken from the JSON.
        write("patterns.json", "[{\"title\": \"Only\", \"iap_name\": \"only\", \"patterns\": [{\"name\": \"Kata\", \"is_single_move\": false}]}]");
        List<Package> packages = packages();
        assertEquals(1, packages.size());
        assertEquals("Only", packages.get(0).getTitle());
        assertFalse(packages.get(0).getPatterns().get(0).isSingleMove());
    }

    @Test
    public void fileMapKeepsLinesWithExactlyOneEqualsSign() throws IOException {
        // Of the four lines, kata and kata2 are kept; bad=one=two has two equals signs and empty=
        // has no value, so both are dropped and the map has 2 entries.
        write("map.dat", "kata=http://a/kata\nbad=one=two\nempty=\nkata2=http://a/two\n");
        AppPreferences.putFilename("basic_kicks", "map.dat");
        Map<String, String> map = PatternLoader.readFileMap(context, "basic_kicks");
        assertEquals(2, map.size());
        assertEquals("http://a/two", map.get("kata2"));
        // An unknown key and a key whose recorded file does not exist both give an empty map, not
        // an error.
        assertTrue(PatternLoader.readFileMap(context, "unknown").isEmpty());
        AppPreferences.putFilename("gone", "gone.dat");
        assertTrue(PatternLoader.readFileMap(context, "gone").isEmpty());
    }

    @Test
    public void removeMissingFilesDropsOnlyEntriesWhoseFileIsGone() throws IOException {
        downloaded("side_kick");
        AppPreferences.putFilename("front_kick", "missing.dat");
        // areFilesMoved is true while the front_kick entry points at a file that is not there, and
        // false once removeMissingFiles has dropped that entry.
        assertTrue(AppPreferences.areFilesMoved());
        AppPreferences.removeMissingFiles();
        assertEquals(Collections.singletonMap("side_kick", "side_kick.dat"), AppPreferences.getFilenameMap());
        assertFalse(AppPreferences.areFilesMoved());
    }

    @Test
    public void aPackageIsReadyOnceItsStreamMapAndEveryPageAreRecorded() throws IOException {
        Package basic = packages().get(0);
        // The basic package needs its four pages (front_kick in three languages and side_kick) and
        // the basic_kicks stream map; recording only the pages is not enough.
        assertFalse(PackageUtils.isPackageReady(basic));
        for (String name : new String[]{"front_kick_eng", "front_kick_pol", "front_kick_spa", "side_kick"}) {
            downloaded(name);
        }
        assertFalse(PackageUtils.isPackageReady(basic));
        downloaded("basic_kicks");
        assertTrue(PackageUtils.isPackageReady(basic));
        assertTrue(PackageUtils.allFilesExist(context, basic.getPatterns().get(0)));
        assertFalse(PackageUtils.hasDownloadedPatterns(basic));
    }

    @Test
    public void fileNamesOfAPackageAreItsDownloadedVideosPerBoughtCamera() throws IOException {
        Package advanced = packages().get(1);
        // jump_back_kick_eng is a page, not a video, so only spinning_hook_kick.dat is listed as a
        // file name of the package.
        downloaded("spinning_hook_kick");
        downloaded("jump_back_kick_eng");
        assertEquals(Arrays.asList("spinning_hook_kick.dat"), PackageUtils.getFileNames(advanced));
        assertTrue(PackageUtils.hasDownloadedPatterns(advanced));
        Pattern multi = advanced.getPatterns().get(0);
        // As a multi-move pattern bought for two cameras, its videos are looked up as
        // spinning_hook_kick1 and spinning_hook_kick2; the first is recorded to lost.dat, which
        // does not exist, so only spinning_hook_kick2.dat is listed.
        multi.setSingleMove(false);
        multi.setBought2Cams(true);
        downloaded("spinning_hook_kick2");
        AppPreferences.putFilename("spinning_hook_kick1", "lost.dat");
        assertEquals(Arrays.asList("spinning_hook_kick2.dat"), PackageUtils.getFileNames(advanced));
        assertTrue(PackageUtils.deleteFiles(context, PackageUtils.getFileNames(advanced)));
        // The second delete returns false because the file was removed by the first.
        assertFalse(PackageUtils.deleteFiles(context, Arrays.asList("spinning_hook_kick2.dat")));
    }

    @Test
    public void iapNamesAndPricesConcernUnboughtPackagesByCameraCount() {
        List<Package> packages = packages();
        // Only the unbought advanced package yields names, one for two cameras and one for four.
        assertEquals(Arrays.asList("advanced_kicks_2", "advanced_kicks_4"), PackageUtils.getUnboughtIapNames(packages));
        // Prices are matched to the package by IAP name, and the suffix picks the two- or
        // four-camera price.
        PackageUtils.applyPrices(packages, Arrays.asList(new SkuDetails("advanced_kicks_2", "3 €"), new SkuDetails("advanced_kicks_4", "6 €")));
        assertEquals("3 €", packages.get(1).getPrice2Cams());
        assertEquals("6 €", packages.get(1).getPrice4Cams());
        assertSame(packages.get(1), PurchaseUtils.findPackageByIap(packages, "advanced_kicks_2"));
        assertSame(packages.get(1), PurchaseUtils.findPackageByIap(packages, "advanced_kicks_4"));
        // findPackageByIap matches either camera suffix of a package and returns null for a name
        // no package has.
        assertNull(PurchaseUtils.findPackageByIap(packages, "unknown"));
    }

    @Test
    public void playlistsAreFoundAndChangedByName() {
        Pattern front = packages().get(0).getPatterns().get(0);
        Pattern side = packages().get(0).getPatterns().get(1);
        PlaylistStore.createPlaylist("Morning");
        assertTrue(PlaylistStore.addPatternToPlaylist("Morning", front, "basic_kicks"));
        // Adding a pattern already in the playlist returns false, as does adding to a playlist
        // that does not exist.
        assertFalse(PlaylistStore.addPatternToPlaylist("Morning", front, "basic_kicks"));
        assertFalse(PlaylistStore.addPatternToPlaylist("Evening", front, "basic_kicks"));
        assertTrue(PlaylistStore.addPatternToPlaylist("Morning", side, "basic_kicks"));
        // Removing index 0 drops Front Kick, which was added first, leaving Side Kick.
        PlaylistStore.removePatternFromPlaylist("Morning", 0);
        Playlist morning = PlaylistStore.findPlaylist("Morning");
        assertEquals(1, morning.getPatterns().size());
        assertEquals("Side Kick", morning.getPatterns().get(0).getPattern().getName());
        assertFalse(PlaylistStore.removePlaylist("Evening"));
        assertTrue(PlaylistStore.removePlaylist("Morning"));
        assertNull(PlaylistStore.findPlaylist("Morning"));
    }

    /**
     * Writes the Parceler wrapper into a Parcel, rewinds to position 0 so the read starts at the
     * written data, then unwraps the object read back.
     */
    private static <T> T roundTrip(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(parcelable, 0);
        parcel.setDataPosition(0);
        return Parcels.unwrap(parcel.readParcelable(RulesTest.class.getClassLoader()));
    }

    @Test
    public void parcelsCarryPackagesFileListsAndNullValues() {
        Package basic = packages().get(0);
        Package copy = roundTrip(Parcels.wrap(basic));
        assertEquals(basic.getTitle(), copy.getTitle());
        assertEquals(basic.getPatterns(), copy.getPatterns());
        assertTrue(copy.isFree() && copy.isBought4Cams());
        List<FileToDownload> files = roundTrip(Parcels.wrap(new ArrayList<>(Arrays.asList(
                new FileToDownload("basic_kicks", "side_kick", "html"), new FileToDownload("basic_kicks", "basic_kicks", "txt")))));
        assertEquals("basic_kicks", files.get(1).getPackageName());
        assertEquals("txt", files.get(1).getExt());
        // A null entry survives the round trip in its place, next to 3.
        MultiIntegerParcel values = roundTrip(Parcels.wrap(new MultiIntegerParcel(3, null)));
        assertEquals(Arrays.asList(3, null), values.getValues());
    }

    /**
     * Down at (300, 300) and up at (300 + dx, 300 + dy) with the same time stamp; velocityX is
     * given and velocityY is 0.
     */
    private static SwipeGesture fling(float dx, float dy, float velocityX) {
        long now = SystemClock.uptimeMillis();
        return new SwipeGesture(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0), velocityX, 0);
    }

    @Test
    public void aSwipeIsAFastMostlyHorizontalFling() {
        // Only the first two flings count: (200, 0) with velocity 50 is too slow, (50, 0) moves
        // too little, and (200, 300) moves more vertically than horizontally.
        assertTrue(fling(-200, 20, -500).isSwipeLeft());
        assertTrue(fling(200, 20, 500).isSwipeRight());
        assertFalse(fling(200, 20, 500).isSwipeLeft());
        assertFalse(fling(50, 0, 500).isSwipeRight());
        assertFalse(fling(200, 300, 500).isSwipeRight());
        assertFalse(fling(200, 0, 50).isSwipeRight());
    }

    @Test
    public void downloadDialogListsTheStreamMapAndEachMissingPage() throws Exception {
        Device device = new Device();
        MainActivity main = device.start();
        // front_kick_pol is already recorded, so the dialog counts 4 files: the stream map plus
        // the three pages still missing.
        downloaded("front_kick_pol");
        BaseDialog.showDialog(DownloadConfirmationDialog.newInstance(main.getPackages().get(0)), main.getSupportFragmentManager());
        device.runUntil(() -> true);
        DialogFragment dialog = JobsTest.dialog(main, DownloadConfirmationDialog.class.getName());
        assertEquals("4 file(s) will be downloaded.",
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        // The positive button starts the download service, and the list of files is read back from
        // its intent extra.
        JobsTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        List<FileToDownload> files = Parcels.unwrap(shadowOf(device.app).getNextStartedService()
                .getParcelableExtra("ACTION_START_DOWNLOAD_FILENAMES"));
        List<String> names = new ArrayList<>();
        for (FileToDownload file : files) {
            names.add(file.getPackageName() + "/" + file.getFilename() + "." + file.getExt());
        }
        // The txt stream map comes first, then the missing html pages.
        assertEquals(Arrays.asList("basic_kicks/basic_kicks.txt", "basic_kicks/front_kick_eng.html",
                "basic_kicks/front_kick_spa.html", "basic_kicks/side_kick.html"), names);
    }

    @Test
    public void playerStepsThroughMovesBySeekAndRepeat() throws IOException {
        Pattern kata = new Pattern();
        kata.setName("Kata");
        kata.setSingleMove(false);
        kata.setMovesFilename("kata");
        kata.setStartingPositionEn("Ready stance");
        List<Move> moves = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // The three moves start at 1000, 2000 and 3000 ms on the front camera.
            moves.add(new Move(new String[]{String.valueOf(i), "Move " + i, "", i + ",0", "0", "0", "0"}));
        }
        kata.setMoves(moves);
        downloaded("kata1");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.putPackageExtras(new Intent(context, PlayerActivity.class), kata, 0, "basic_kicks")).setup().get();
        View screen = player.getWindow().getDecorView();
        Player exo = ((PlayerView) player.findViewById(R.id.simpleExoPlayerView)).getPlayer();
        // Before the first move the starting position is shown and the move number is hidden.
        assertEquals("Ready stance", JobsTest.text(screen, R.id.tvMoveNameEng));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvMoveNumber).getVisibility());

        // Next switches to step by step mode and leaves the player paused.
        player.findViewById(R.id.ivNext).performClick();
        assertEquals("Step by step mode", JobsTest.text(screen, R.id.tvAdditionalInfo));
        assertFalse(exo.getPlayWhenReady());

        SeekBar seekBar = player.findViewById(R.id.playerSeekBar);
        // Seeking to 2500 ms, between the second and third move starts, shows number 3.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2500, true);
        assertEquals(2500, exo.getCurrentPosition());
        assertEquals("3", JobsTest.text(screen, R.id.tvMoveNumber));

        // Runs the main-thread work queued by the seek before the repeat click.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.ivRepeat).performClick();
        // Repeat jumps back to 2000 ms, the start of move 2, shows its name and starts playing.
        assertEquals(2000, exo.getCurrentPosition());
        assertEquals("Move 2", JobsTest.text(screen, R.id.tvMoveNameEng));
        assertTrue(exo.getPlayWhenReady());
    }
}
