package com.elretec.taekwondo_mobile_coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** One test a job of the app, each from the started app. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The dialog fragment with this tag in the activity or any of its fragments. */
    static DialogFragment dialog(Activity activity, String tag) {
        return find(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    private static DialogFragment find(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        if (found != null) return (DialogFragment) found;
        for (Fragment child : manager.getFragments()) {
            DialogFragment inChild = find(child.getChildFragmentManager(), tag);
            if (inChild != null) return inChild;
        }
        return null;
    }

    static void press(DialogFragment dialog, int button) {
        Dialog shown = dialog.getDialog();
        ((AlertDialog) shown).getButton(button).performClick();
    }

    private void click(View view) throws InterruptedException {
        view.performClick();
        device.runUntil(() -> true);
    }

    @Test
    public void startDownloadsPatternsAndOpensMainScreen() throws Exception {
        MainActivity main = device.start();
        File patterns = new File(main.getFilesDir(), "patterns.json");
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/patterns.json").toPath())),
                new String(Files.readAllBytes(patterns.toPath())));
        assertFalse(new File(main.getFilesDir(), "patterns.json_old").exists());
        assertEquals("Packages", text(main.getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void deniedStorageShowsGrantButtonThatAsksAgain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        splash.onRequestPermissionsResult(123, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        View grant = splash.findViewById(R.id.btnGrantPermissions);
        assertEquals(View.VISIBLE, grant.getVisibility());
        shadowOf(splash).getLastRequestedPermission();
        grant.performClick();
        assertEquals(123, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void mainScreenMenuSwitchesScreensAndBackTwiceExits() throws Exception {
        MainActivity main = device.start();
        main.findViewById(R.id.ivMenu).performClick();
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(R.id.menu_playlists, 0);
        device.runUntil(() -> true);
        assertEquals("Playlists", text(main.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivAdd).getVisibility());
        nav.getMenu().performIdentifierAction(R.id.menu_about, 0);
        device.runUntil(() -> true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.trackLangSpinner).getVisibility());
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationMessageIsShownOnMainScreen() throws Exception {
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
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        device.runUntil(() -> true);
        View advanced = page(main);
        assertEquals("Advanced Kicks Package", text(advanced, R.id.tvPackageName));
        assertEquals("$5.99", text(advanced, R.id.tvPrice));
        assertEquals("Buy", text(advanced, R.id.tvConfigure));
        click(main.findViewById(R.id.tvRestorePurchases));
        assertEquals("Purchases restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getAccessDownloadsFreePackageThenOpensIt() throws Exception {
        MainActivity main = device.start();
        click(page(main).findViewById(R.id.tvConfigure));
        press(dialog(main, "com.elretec.taekwondo_mobile_coaching.dialog.DownloadConfirmationDialog"), DialogInterface.BUTTON_POSITIVE);
        device.runUntil(() -> "Open".equals(text(page(main), R.id.tvConfigure)));
        assertTrue(AppPreferences.getFilenameMap().containsKey("front_kick_pol"));
        click(page(main).findViewById(R.id.tvConfigure));
        assertEquals("Patterns", text(main.getWindow().getDecorView(), R.id.tvTitle));
    }
}
