/*
 * Drives the app end to end under Robolectric, one test per user-facing job. Each test gets a new
 * Device in setUp and mostly starts from the splash. It then clicks views, presses dialog buttons
 * or calls activity methods, turning the main loop with runUntil after each step. That way posted
 * work, started services and downloads finish before the assertions. Helpers find the carousel's
 * current page, the fragment in frame_container and dialogs by tag at any fragment depth. State
 * that outlives a screen is read back through AppPreferences and PlaylistStore: the filename map,
 * the bought list and the playlists.
 */
package com.elretec.taekwondo_mobile_coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elretec.taekwondo_mobile_coaching.activity.MainActivity;
import com.elretec.taekwondo_mobile_coaching.activity.SplashActivity;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elretec.taekwondo_mobile_coaching.activity.PlayerActivity;
import com.elretec.taekwondo_mobile_coaching.activity.ReaderActivity;
import com.elretec.taekwondo_mobile_coaching.activity.StreamingActivity;
import com.elretec.taekwondo_mobile_coaching.dialog.ConfigurePurchaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.ConfirmationDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo_mobile_coaching.fragment.PackageInfoFragment;
import com.elretec.taekwondo_mobile_coaching.fragment.PackagesFragment;
import com.elretec.taekwondo_mobile_coaching.model.FileToDownload;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.service.DownloaderService;
import com.elretec.taekwondo_mobile_coaching.service.MyFirebaseMessagingService;
import com.elretec.taekwondo_mobile_coaching.utils.PlaylistStore;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** One test a job of the app, each from the started app. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * A new Device per test ends the previous file downloader service, turns click debouncing back
     * on and binds a fresh DownloaderService. The server process started by the first Device is
     * shared by all tests.
     */
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if
        // root has no view with this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View page(MainActivity main) {
        // Takes the fragment for the pager's current item from its adapter and returns that
        // fragment's view, the carousel page on screen.
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static Fragment current(MainActivity main) {
        // The fragment now in the main activity's frame container, which menu actions and
        // replaceFragment change.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The dialog fragment with this tag in the activity or any of its fragments. */
    static DialogFragment dialog(Activity activity, String tag) {
        // Works only for FragmentActivity subclasses; the cast fails for a plain Activity.
        return find(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    private static DialogFragment find(FragmentManager manager, String tag) {
        // Depth-first search: this manager's own tag first, then each child fragment's manager in
        // list order. The first match wins, and null means no fragment anywhere has the tag.
        Fragment found = manager.findFragmentByTag(tag);
        // A tag that matches a fragment that is not a DialogFragment throws ClassCastException.
        if (found != null) return (DialogFragment) found;
        for (Fragment child : manager.getFragments()) {
            DialogFragment inChild = find(child.getChildFragmentManager(), tag);
            if (inChild != null) return inChild;
        }
        return null;
    }

    static void press(DialogFragment dialog, int button) {
        // A dialog fragment may build either the AndroidX or the framework AlertDialog, so both
        // are handled. Any other dialog type fails the cast.
        Dialog shown = dialog.getDialog();
        if (shown instanceof AlertDialog) {
            ((AlertDialog) shown).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) shown).getButton(button).performClick();
        }
    }

    private static String read(File file) throws IOException {
        // Both sides of every comparison are decoded with the same default charset, so equal bytes
        // give equal strings.
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** The local file recorded for this server name holds the stand-in server's file. */
    private static void assertSavedFromServer(Context context, String serverPath, String serverName) throws IOException {
        // Compares the server directory's file with the local file that the filename map names for
        // serverName. A missing map entry gives a null child name, and the File constructor then
        // throws.
        assertEquals(read(new File("stubs/server/" + serverPath)),
                read(new File(context.getFilesDir(), AppPreferences.getFilenameMap().get(serverName))));
    }

    private void click(View view) throws InterruptedException {
        // Each click is followed by one loop turn, so handlers that post work, start services or
        // show dialogs have run before the next lookup or assertion.
        view.performClick();
        device.runUntil(() -> true);
    }

    @Test
    public void startDownloadsPatternsAndOpensMainScreen() throws Exception {
        // start returns only after the splash has finished and the main activity is set up, so
        // patterns.json has already been written by then.
        MainActivity main = device.start();
        assertEquals(read(new File("stubs/server/patterns.json")), read(new File(main.getFilesDir(), "patterns.json")));
        // A successful start must leave no patterns.json_old in the files dir.
        assertFalse(new File(main.getFilesDir(), "patterns.json_old").exists());
        assertEquals("Packages", text(main.getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void aFailedDownloadPutsTheOldPatternsBack() throws Exception {
        // One free package with one pattern. Its title, Kept, is what the carousel must show if
        // this file survives the failed download.
        String old = "[{\"title\": \"Kept\", \"iap_name\": \"kept\", \"free\": true, \"patterns\": [{\"name\": \"A\"}]}]";
        Files.write(new File(device.app.getFilesDir(), "patterns.json").toPath(), old.getBytes());
        String server = System.getProperty("tkd.server.url");
        // Appending missing/ to the base is how this test makes the patterns download fail.
        // Device.start reads the property when it builds the URL.
        System.setProperty("tkd.server.url", server + "missing/");
        try {
            MainActivity main = device.start();
            assertEquals(old, read(new File(main.getFilesDir(), "patterns.json")));
            assertEquals("Kept", text(page(main), R.id.tvPackageName));
        } finally {
            // Restored in finally even when an assertion throws, because the property and the
            // server outlive this test and later tests build URLs from it.
            System.setProperty("tkd.server.url", server);
        }
    }

    @Test
    public void deniedStorageShowsGrantButtonThatAsksAgain() throws Exception {
        // Built directly rather than through Device.start, so no permission is granted before the
        // denial arrives.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // 123 is the same request code that Device.start passes with its granted result.
        splash.onRequestPermissionsResult(123, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        View grant = splash.findViewById(R.id.btnGrantPermissions);
        assertEquals(View.VISIBLE, grant.getVisibility());
        click(grant);
        // The first tap, with permissions still denied, requests them again under the same code.
        assertEquals(123, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(device.app).grantPermissions(perms);
        // Once permissions are granted, the next tap lets the splash move on; the loop then runs
        // until it finishes, and the grant button must be gone.
        click(grant);
        device.runUntil(splash::isFinishing);
        assertEquals(View.GONE, grant.getVisibility());
    }

    @Test
    public void mainScreenMenuSwitchesScreensAndBackTwiceExits() throws Exception {
        MainActivity main = device.start();
        main.findViewById(R.id.ivMenu).performClick();
        // Playlists shows the add control in the toolbar; about shows the language spinner. Both
        // are checked on the activity, not the fragment.
        menu(main, R.id.menu_playlists);
        assertEquals("Playlists", text(main.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivAdd).getVisibility());
        menu(main, R.id.menu_about);
        assertEquals(View.VISIBLE, main.findViewById(R.id.trackLangSpinner).getVisibility());
        // The first back press only warns with a toast and leaves the activity running; the second
        // press finishes it.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationMessageIsShownOnMainScreen() throws Exception {
        // The message rides on the splash's launch intent and must reach the main screen, where it
        // is shown in a MessageDialog found by its class-name tag.
        Intent launch = new Intent(device.app, SplashActivity.class).putExtra("NOTIFICATION_MESSAGE", "Training at six");
        MainActivity main = device.start(launch);
        DialogFragment message = dialog(main, "com.elretec.taekwondo_mobile_coaching.dialog.MessageDialog");
        assertNotNull(message);
        assertEquals("Training at six", ((TextView) message.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void packagesCarouselShowsPackagePages() throws Exception {
        MainActivity main = device.start();
        View basic = page(main);
        assertEquals("Basic Kicks Package", text(basic, R.id.tvPackageName));
        assertEquals("Free", text(basic, R.id.tvPrice));
        assertEquals("Get access", text(basic, R.id.tvConfigure));
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Moving one page right and turning the loop brings the second package's page into view.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        device.runUntil(() -> true);
        View advanced = page(main);
        assertEquals("Advanced Kicks Package", text(advanced, R.id.tvPackageName));
        assertEquals("$5.99", text(advanced, R.id.tvPrice));
        assertEquals("Buy", text(advanced, R.id.tvConfigure));
        // The third package is opened directly with dots set, and its info page must hold exactly
        // one child in layoutDots.
        Package last = main.getPackages().get(2);
        last.setDots(true);
        main.replaceFragment(PackageInfoFragment.newInstance(last));
        device.runUntil(() -> true);
        assertEquals(1, ((android.view.ViewGroup) current(main).getView().findViewById(R.id.layoutDots)).getChildCount());
    }

    @Test
    public void restorePurchasesDownloadsTheLanguagePagesOfAnOwnedPackage() throws Exception {
        MainActivity main = device.start();
        // billingProcessor is private, so reflection swaps in a processor whose owned-product list
        // is only advanced_kicks_4.
        Field store = MainActivity.class.getDeclaredField("billingProcessor");
        store.setAccessible(true);
        store.set(main, new BillingProcessor(main, "", main) {
            @Override
            public List<String> listOwnedProducts() {
                return Arrays.asList("advanced_kicks_4");
            }
        });
        // Restore must report success and offer the package's files through the download
        // confirmation, whose positive button starts the download.
        click(main.findViewById(R.id.tvRestorePurchases));
        assertEquals("Purchases restored", ShadowToast.getTextOfLatestToast());
        press(dialog(main, DownloadConfirmationDialog.class.getName()), DialogInterface.BUTTON_POSITIVE);
        // Waits until the filename map records jump_back_kick_eng, then checks that the saved file
        // matches the server's copy under advanced_kicks_4.
        device.runUntil(() -> AppPreferences.getFilenameMap().containsKey("jump_back_kick_eng"));
        assertSavedFromServer(main, "advanced_kicks_4/jump_back_kick_eng.html", "jump_back_kick_eng");
    }

    @Test
    public void getAccessDownloadsFreePackageThenOpensIt() throws Exception {
        MainActivity main = device.start();
        // On the free first page the configure control reads Get access and opens the download
        // confirmation.
        click(page(main).findViewById(R.id.tvConfigure));
        press(dialog(main, "com.elretec.taekwondo_mobile_coaching.dialog.DownloadConfirmationDialog"), DialogInterface.BUTTON_POSITIVE);
        // The label turns to Open once the files are in. One map entry is checked, and tapping
        // Open shows the patterns screen.
        device.runUntil(() -> "Open".equals(text(page(main), R.id.tvConfigure)));
        assertTrue(AppPreferences.getFilenameMap().containsKey("front_kick_pol"));
        click(page(main).findViewById(R.id.tvConfigure));
        assertEquals("Patterns", text(main.getWindow().getDecorView(), R.id.tvTitle));
    }

    private void menu(MainActivity main, int item) throws InterruptedException {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        device.runUntil(() -> true);
    }

    /** "Get access" on the free package, confirmed, until its files are in. */
    private void getAccess(MainActivity main) throws InterruptedException {
        click(page(main).findViewById(R.id.tvConfigure));
        press(dialog(main, DownloadConfirmationDialog.class.getName()), DialogInterface.BUTTON_POSITIVE);
        device.runUntil(() -> "Open".equals(text(page(main), R.id.tvConfigure)));
    }

    /** Taps the row at this adapter position of the shown list. */
    private void tapRow(MainActivity main, int position) throws InterruptedException {
        RecyclerView list = current(main).getView().findViewById(R.id.recyclerView);
        // Measuring and laying out into 480 by 4000 px creates holders for the rows that fit in
        // that height. A position outside the laid-out area gives null, and the click then throws
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        device.runUntil(() -> true);
    }

    private void download(MainActivity main, String packageName, String file, String ext) throws InterruptedException {
        // Calls the main activity's download entry directly with a single file. The wait ends only
        // when the file's server name is in the filename map and no download is running.
        main.onDownloadRequested(new ArrayList<>(Arrays.asList(new FileToDownload(packageName, file, ext))));
        device.runUntil(() -> AppPreferences.getFilenameMap().containsKey(file) && !main.isDownloading());
    }

    @Test
    public void demoShowsThePackageDemoInAnIframe() throws Exception {
        MainActivity main = device.start();
        // The demo dialog, tagged DEMO, must load HTML containing an iframe whose src is the
        // package's demo page.
        click(page(main).findViewById(R.id.tvDemo));
        DialogFragment demo = dialog(main, "DEMO");
        WebView webView = demo.getDialog().findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("src='http://localhost:8080/basic_kicks/demo.html'"));
    }

    @Test
    public void configureChoosesTwoCamerasAndBuyEndsUnpaid() throws Exception {
        MainActivity main = device.start();
        Package advanced = main.getPackages().get(1);
        // With kick turned off, the advanced package's page shows Configure instead of Buy, and
        // that opens the camera-choice dialog.
        advanced.setKick(false);
        main.replaceFragment(PackageInfoFragment.newInstance(advanced));
        device.runUntil(() -> true);
        View page = current(main).getView();
        assertEquals("Configure", text(page, R.id.tvConfigure));
        click(page.findViewById(R.id.tvConfigure));
        Dialog configure = dialog(main, ConfigurePurchaseDialog.class.getName()).getDialog();
        // The total starts at $9.99, and choosing two cameras drops it to $5.99, the price the
        // carousel showed for this package.
        assertEquals("Total: $9.99", text(configure.getWindow().getDecorView(), R.id.tvTotal));
        click(configure.findViewById(R.id.tvTwoCameras));
        assertEquals("Total: $5.99", text(configure.getWindow().getDecorView(), R.id.tvTotal));
        // Buy now closes the dialog, but no purchase reaches the app, so the bought list stays
        // empty and the package is not bought.
        click(configure.findViewById(R.id.tvBuyNow));
        assertFalse(configure.isShowing());
        assertTrue(AppPreferences.getBoughtList().isEmpty());
        assertFalse(advanced.isBought());
    }

    @Test
    public void buyingAKickPackageEndsUnpaidAndTheStoresPurchaseMarksItBought() throws Exception {
        MainActivity main = device.start();
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        device.runUntil(() -> true);
        // Tapping Buy alone records nothing: the bought list stays empty and the label stays Buy.
        click(page(main).findViewById(R.id.tvConfigure));
        assertTrue(AppPreferences.getBoughtList().isEmpty());
        assertEquals("Buy", text(page(main), R.id.tvConfigure));

        // Reports the store's purchase of advanced_kicks_2 directly. That must record it in the
        // bought list, set two cameras bought and lead to the download confirmation. The page then
        // reads Get access and hides its price.
        main.onProductPurchased("advanced_kicks_2", null);
        device.runUntil(() -> dialog(main, DownloadConfirmationDialog.class.getName()) != null);
        assertEquals(Arrays.asList("advanced_kicks_2"), AppPreferences.getBoughtList());
        assertEquals(2, main.getPackages().get(1).getCamsBought());
        device.runUntil(() -> "Get access".equals(text(page(main), R.id.tvConfigure)));
        assertEquals(View.GONE, page(main).findViewById(R.id.tvPrice).getVisibility());
    }

    @Test
    public void deleteRemovesTheDownloadedVideosOfAPackage() throws Exception {
        MainActivity main = device.start();
        getAccess(main);
        // A video is downloaded on top of the package's files, so the delete control appears and
        // has a file to remove.
        download(main, "basic_kicks", "roundhouse_kick", "mp4");
        // The video's random local name is read before deleting, to check afterwards that exactly
        // this file is gone.
        String video = AppPreferences.getFilenameMap().get("roundhouse_kick");
        device.runUntil(() -> page(main).findViewById(R.id.tvDeletePackage).getVisibility() == View.VISIBLE);
        click(page(main).findViewById(R.id.tvDeletePackage));
        // Nothing is removed until the confirmation dialog is accepted; the toast then reports the
        // removal.
        press(dialog(main, ConfirmationDialog.class.getName()), DialogInterface.BUTTON_POSITIVE);
        device.runUntil(() -> true);
        assertEquals("Files removed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(main.getFilesDir(), video).exists());
    }

    @Test
    public void downloaderServiceStoresFilesUnderRandomNamesAndReportsTheEnd() throws Exception {
        MainActivity main = device.start();
        List<Intent> broadcasts = new ArrayList<>();
        // Collects every local broadcast sent under DownloaderService's class name, to count how
        // often the end of downloading is reported.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(DownloaderService.class.getName()));
        // Two requests, one of two files and one of a single file, arrive before the loop turns.
        main.onDownloadRequested(new ArrayList<>(Arrays.asList(new FileToDownload("basic_kicks", "front_kick_eng", "html"),
                new FileToDownload("basic_kicks", "basic_kicks", "txt"))));
        main.onDownloadRequested(new ArrayList<>(Arrays.asList(new FileToDownload("basic_kicks", "side_kick", "html"))));
        device.runUntil(() -> true);
        // All three files end up as three tasks in the one bound service.
        assertEquals(3, device.downloader.getTaskCount());
        device.runUntil(() -> AppPreferences.getFilenameMap().keySet().containsAll(Arrays.asList("front_kick_eng", "basic_kicks", "side_kick")) && !main.isDownloading());
        // The local name is 15 lowercase letters or digits followed by .dat, not the server name.
        assertTrue(AppPreferences.getFilenameMap().get("side_kick").matches("[a-z0-9]{15}\\.dat"));
        assertSavedFromServer(main, "basic_kicks/side_kick.html", "side_kick");
        // The two requests end in a single broadcast, and the notification under id 1001 reads All
        // files downloaded.
        assertEquals(1, broadcasts.size());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("All files downloaded", shadowOf(shadowOf(notifications).getNotification(1001)).getContentText());
    }

    @Test
    public void patternsListShowsFreeSectionsAndOpensPackagesOrInfo() throws Exception {
        MainActivity main = device.start();
        menu(main, R.id.menu_patterns);
        RecyclerView list = current(main).getView().findViewById(R.id.recyclerView);
        // The expected count is written as the sum of its parts, 8 in all.
        assertEquals(2 + 3 + 2 + 1, list.getAdapter().getItemCount());
        // Row 2 opens a MESSAGE dialog. Row 5 switches to the packages carousel, whose current
        // page must then be Crescent Kicks Package.
        tapRow(main, 2);
        assertNotNull(dialog(main, "MESSAGE"));
        tapRow(main, 5);
        assertTrue(current(main) instanceof PackagesFragment);
        assertEquals("Crescent Kicks Package", text(page(main), R.id.tvPackageName));
    }

    @Test
    public void playlistsAreMadeExpandedAndEmptiedWithConfirmation() throws Exception {
        MainActivity main = device.start();
        Pattern front = main.getPackages().get(0).getPatterns().get(0);
        menu(main, R.id.menu_playlists);
        click(main.findViewById(R.id.ivAdd));
        DialogFragment newPlaylist = dialog(main, "NEW");
        // Confirming with an empty name only shows a toast; the dialog stays, so the same fragment
        // can be filled in and confirmed again.
        press(newPlaylist, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter the playlist's name", ShadowToast.getTextOfLatestToast());
        ((EditText) newPlaylist.getDialog().findViewById(R.id.editText)).setText("Morning");
        press(newPlaylist, DialogInterface.BUTTON_POSITIVE);
        device.runUntil(() -> true);
        // The pattern is added through PlaylistStore directly, not through the UI, before the
        // list's item count is read.
        PlaylistStore.addPatternToPlaylist("Morning", front, "basic_kicks");
        RecyclerView list = current(main).getView().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Opening playlists again rebuilds the list, and tapping header 0 toggles it, giving three
        // items.
        menu(main, R.id.menu_playlists);
        tapRow(main, 0);
        assertEquals(3, ((RecyclerView) current(main).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tapRow(main, 2);
        assertNotNull(dialog(main, "MESSAGE"));
        RecyclerView shown = current(main).getView().findViewById(R.id.recyclerView);
        // The remove control at position 2 asks through REMOVE_EL, and accepting empties the
        // playlist. The one at position 0 asks through REMOVE, and accepting deletes the playlist
        // from the store.
        shown.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvRemove).performClick();
        device.runUntil(() -> true);
        press(dialog(main, "REMOVE_EL"), DialogInterface.BUTTON_POSITIVE);
        device.runUntil(() -> true);
        assertTrue(PlaylistStore.findPlaylist("Morning").getPatterns().isEmpty());
        shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRemove).performClick();
        device.runUntil(() -> true);
        press(dialog(main, "REMOVE"), DialogInterface.BUTTON_POSITIVE);
        device.runUntil(() -> true);
        assertTrue(PlaylistStore.loadPlaylists().isEmpty());
    }

    @Test
    public void aboutLoadsThePageOfTheChosenLanguage() throws Exception {
        MainActivity main = device.start();
        menu(main, R.id.menu_about);
        WebView webView = current(main).getView().findViewById(R.id.webView);
        // The first spinner entry loads the eng page. Selecting index 1 reports at the next
        // layout, as on a device, so the loop turns before the pol page is checked.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/about/eng.html"));
        ((Spinner) main.findViewById(R.id.trackLangSpinner)).setSelection(1);
        device.runUntil(() -> true);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/about/pol.html"));
    }

    /**
     * Makes the free package available, opens the patterns screen, taps row 2 and creates the
     * ReaderActivity that tap started.
     */
    private ReaderActivity openFrontKick(MainActivity main) throws InterruptedException {
        getAccess(main);
        menu(main, R.id.menu_patterns);
        tapRow(main, 2);
        return (ReaderActivity) device.open(main);
    }

    @Test
    public void readerShowsThePagePerLanguageAndStepsToTheNextPattern() throws Exception {
        MainActivity main = device.start();
        ReaderActivity reader = openFrontKick(main);
        device.runUntil(() -> true);
        WebView webView = reader.findViewById(R.id.webView);
        // The reader loads the downloaded page as data with a base URL, and the heading holds the
        // pattern's name.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h1 style=\"color:#C92A2A\">Front Kick"));
        ((Spinner) reader.findViewById(R.id.trackLangSpinner)).setSelection(1);
        device.runUntil(() -> true);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Kopnięcie proste"));
        // The next-item control becomes visible only later, so the loop runs until it shows.
        // Tapping it starts a new reader on Side Kick.
        device.runUntil(() -> reader.findViewById(R.id.ivNextPlaylistItem).getVisibility() == View.VISIBLE);
        reader.findViewById(R.id.ivNextPlaylistItem).performClick();
        ReaderActivity next = (ReaderActivity) device.open(reader);
        assertEquals("Side Kick", text(next.getWindow().getDecorView(), R.id.tvPatternNameSide));
    }

    @Test
    public void addToPlaylistFromTheReaderAddsOnceAndMakesNewPlaylists() throws Exception {
        MainActivity main = device.start();
        PlaylistStore.createPlaylist("Morning");
        ReaderActivity reader = openFrontKick(main);
        // The same tap on the Morning row is made twice: the first adds the pattern, and the
        // second is refused because it is already there.
        for (String toast : new String[]{"Added to playlist", "Already on this playlist"}) {
            click(reader.findViewById(R.id.ivAddToPlaylist));
            DialogFragment add = dialog(reader, "ADD");
            RecyclerView list = add.getDialog().findViewById(R.id.recyclerView);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            device.runUntil(() -> true);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        // Only one entry was stored, and it is Front Kick.
        assertEquals("Front Kick", PlaylistStore.findPlaylist("Morning").getPatterns().get(0).getPattern().getName());
        click(reader.findViewById(R.id.ivAddToPlaylist));
        // The ADD dialog's positive button opens NEW. Naming the playlist Evening there makes it
        // appear as a second row in ADD and in the store.
        press(dialog(reader, "ADD"), DialogInterface.BUTTON_POSITIVE);
        device.runUntil(() -> true);
        DialogFragment newPlaylist = dialog(reader, "NEW");
        ((EditText) newPlaylist.getDialog().findViewById(R.id.editText)).setText("Evening");
        press(newPlaylist, DialogInterface.BUTTON_POSITIVE);
        device.runUntil(() -> true);
        assertEquals(2, ((RecyclerView) dialog(reader, "ADD").getDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNotNull(PlaylistStore.findPlaylist("Evening"));
    }

    @Test
    public void streamingShowsTheStreamAndSavesItOffline() throws Exception {
        MainActivity main = device.start();
        getAccess(main);
        menu(main, R.id.menu_patterns);
        // With no video downloaded, row 4 opens StreamingActivity. The player test downloads the
        // same video first, and there row 4 opens PlayerActivity.
        tapRow(main, 4);
        StreamingActivity streaming = (StreamingActivity) device.open(main);
        WebView webView = streaming.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("src='http://localhost:8080/basic_kicks/roundhouse_kick.mp4'"));
        NavigationView drawer = streaming.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.save_to_offline, 0);
        device.runUntil(() -> true);
        press(dialog(streaming, DownloadConfirmationDialog.class.getName()), DialogInterface.BUTTON_POSITIVE);
        // The wait ends when the drawer's save-to-offline item is gone, by then the video is in
        // the filename map.
        device.runUntil(() -> drawer.getMenu().findItem(R.id.save_to_offline) == null);
        assertTrue(AppPreferences.getFilenameMap().containsKey("roundhouse_kick"));
    }

    @Test
    public void playerPlaysTheDownloadedVideoAndSwitchesModes() throws Exception {
        MainActivity main = device.start();
        getAccess(main);
        download(main, "basic_kicks", "roundhouse_kick", "mp4");
        menu(main, R.id.menu_patterns);
        tapRow(main, 4);
        PlayerActivity player = (PlayerActivity) device.open(main);
        PlayerView video = player.findViewById(R.id.simpleExoPlayerView);
        // Playback starts by itself. Play/pause toggles playWhenReady, and stop both pauses and
        // moves the position back to 0.
        assertTrue(video.getPlayer().getPlayWhenReady());
        click(player.findViewById(R.id.ivPlayPause));
        assertFalse(video.getPlayer().getPlayWhenReady());
        click(player.findViewById(R.id.ivPlayPause));
        assertTrue(video.getPlayer().getPlayWhenReady());
        click(player.findViewById(R.id.ivStop));
        assertFalse(video.getPlayer().getPlayWhenReady());
        assertEquals(0, video.getPlayer().getCurrentPosition());
    }

    @Test
    public void pushMessageNotifiesAndOpensMainScreenWithIt() throws Exception {
        // The service is built alone, without Device.start or any activity running.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("all").addData("title", "Club").addData("message", "Training at five").build());
        // Two messages are sent. The notification read back under id 100 must open MainActivity
        // with the title and the second message as extras.
        service.onMessageReceived(new RemoteMessage.Builder("all").addData("title", "Club").addData("message", "Training at six").build());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(100);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Club", opens.getStringExtra("NOTIFICATION_TITLE"));
        assertEquals("Training at six", opens.getStringExtra("NOTIFICATION_MESSAGE"));
    }
}
