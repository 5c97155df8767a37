package com.elretec.taekwondo_mobile_coaching;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import com.elretec.taekwondo_mobile_coaching.activity.MainActivity;
import com.elretec.taekwondo_mobile_coaching.activity.SplashActivity;
import com.elretec.taekwondo_mobile_coaching.service.DownloaderService;
import com.google.firebase.provider.FirebaseInitProvider;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part that Robolectric leaves out: serves stubs/server on a free port (the
 * app's base address points there), creates the manifest's provider, hands bound services their
 * real binders, runs started services, grants the storage permission when the splash asks, and
 * turns the main loop while downloads run.
 */
public class Device {
    private static Process server;
    private static FileDownloadService fileDownloadService;
    public final Application app = RuntimeEnvironment.getApplication();
    public final DownloaderService downloader;

    public Device() throws Exception {
        startServer();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        // Each run on a device is a new process; here runs share one. The file downloader keeps its
        // service in a static: the last run's service ends as its process would. ButterKnife's
        // click debouncing is a static flag that the last run may have left off.
        if (fileDownloadService != null) {
            fileDownloadService.onDestroy();
        }
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        fileDownloadService = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().get();
        downloader = bind(DownloaderService.class);
    }

    private static synchronized void startServer() throws Exception {
        if (server != null) return;
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
                "--directory", new File("stubs/server").getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.setProperty("tkd.server.url", "http://localhost:" + port + "/");
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
    }

    private <T extends Service> T bind(Class<T> serviceClass) {
        T service = Robolectric.buildService(serviceClass).create().get();
        Intent intent = new Intent(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, serviceClass),
                service.onBind(intent));
        return service;
    }

    /** Turns the main loop at least once and runs started services, until the condition holds or 20 s pass. */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                String name = started.getComponent().getClassName();
                if (name.equals(DownloaderService.class.getName())) {
                    downloader.onStartCommand(started, 0, 1);
                } else if (name.equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                    fileDownloadService.onStartCommand(started, 0, 1);
                }
            }
            Thread.sleep(20);
        } while (!condition.getAsBoolean());
    }

    /** Launches the app from its launcher, grants storage when asked, and follows it to the main screen. */
    public MainActivity start() throws InterruptedException {
        return start(new Intent(app, SplashActivity.class));
    }

    public MainActivity start(Intent launch) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runUntil(splash::isFinishing);
        MainActivity main = (MainActivity) open(splash);
        runUntil(() -> true);
        return main;
    }

    /** Creates the activity that the given one started last, as the system would. */
    public Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
