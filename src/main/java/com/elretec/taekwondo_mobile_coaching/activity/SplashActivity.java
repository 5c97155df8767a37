package com.elretec.taekwondo_mobile_coaching.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.utils.AppUtils;

import d.d.a.a;
import d.d.a.m;
import d.d.a.n;
import d.d.a.s;

import java.io.File;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Entry screen. It needs storage permission, refreshes patterns.json, and then opens MainActivity.
 */
public class SplashActivity extends CalligraphyActivity implements EasyPermissions.PermissionCallbacks {


    @BindView
    View layoutLoading;

    @BindView
    TextView tvPleaseWait;

    @BindView
    ProgressBar progressBarLoading;

    @BindView
    Button btnGrantPermissions;

    /**
     * Returns true only when both storage permissions are already held. Otherwise it starts a
     * request with code 123 and returns false, and the outcome arrives through
     * onPermissionsGranted or onPermissionsDenied.
     */
    private boolean ensureStoragePermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.external_storage_rationale),
                    123, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Forwards the notification extras only when a message is present, and uses the app name when
     * the title is missing. Finishing the splash keeps Back from returning to it.
     */
    private void openMainAfterDelay() {
        // Open next activity after 1 sec
        new Handler().postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                                     if ( getIntent() != null ) {
                                                         String title = getIntent().getStringExtra("NOTIFICATION_TITLE");
                                                         String message = getIntent().getStringExtra("NOTIFICATION_MESSAGE");

                                                         if (message != null) {
                                                             if (title == null) {
                                                                 title = getString(R.string.app_name);
                                                             }

                                                             intent.putExtra("NOTIFICATION_TITLE", title);
                                                             intent.putExtra("NOTIFICATION_MESSAGE", message);
                                                         }
                                                     }
                                                     startActivity(intent);
                                                     overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                     SplashActivity.this.finish();
                                                 }
                                             },
                1000);
    }

    /**
     * The previous patterns.json is moved to patterns.json_old before downloading. The "task
     * finished" handler deletes that backup, and the "task error" handler renames it back to
     * patterns.json. Both handlers go on to open MainActivity.
     */
    private void downloadPatterns() {

        File f = new File(getFilesDir().getAbsolutePath() + "/patterns.json");
        if ( f.exists() )
            f.renameTo(new File(getFilesDir().getAbsolutePath() + "/patterns.json_old"));


        m queueSet = new m(new n() {
            @Override
            protected void b(a task) {
                Log.d("FileDownloadList", "task finished: " + task.b0());

                File f = new File(getFilesDir().getAbsolutePath() + "/patterns.json_old");
                if ( f.exists() )
                    f.delete();

                openMainAfterDelay();
            }

            @Override
            protected void d(a task, Throwable e) {
                Log.d("FileDownloadList", "task error: " + task.b0());
                e.printStackTrace();

                File f = new File(getFilesDir().getAbsolutePath() + "/patterns.json_old");
                if ( f.exists() )
                    f.renameTo(new File(getFilesDir().getAbsolutePath() + "/patterns.json"));

                openMainAfterDelay();
            }
        });
        a task = s.d()
                .c(AppUtils.getPatternsUrl());

        // The download writes to patterns.json, the same name the backup is restored to.
        task.q(getFilesDir().getAbsolutePath() + "/patterns.json");
        queueSet.b(1);
        queueSet.a(Collections.singletonList(task));
        queueSet.c();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        btnGrantPermissions.setVisibility(View.VISIBLE);
    }

    @OnClick
    void grantPermissionsClick() {
        // Requests the permissions again. If they are still denied, the button stays visible.
        ensureStoragePermission();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        btnGrantPermissions.setVisibility(View.GONE);
        downloadPatterns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Downloads at once only when permission is already held. Otherwise the download waits for
        // onPermissionsGranted.
        if ( ensureStoragePermission() )
            downloadPatterns();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The results must be forwarded so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
