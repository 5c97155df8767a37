/*
 * Gates app start on storage permission, refreshes the patterns file, then hands over to the main
 * screen. onCreate either starts the download at once or asks for permission. The answer goes
 * through onRequestPermissionsResult to EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied, and the grant button lets the user ask again. downloadPatterns keeps the
 * old file as a backup while the new one downloads, and ends in openMainAfterDelay whether the
 * download succeeds or fails.
 */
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

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends CalligraphyActivity implements EasyPermissions.PermissionCallbacks {


    @BindView(R.id.layoutLoading)
    View layoutLoading;

    @BindView(R.id.tvPleaseWait)
    TextView tvPleaseWait;

    @BindView(R.id.progressBarLoading)
    ProgressBar progressBarLoading;

    @BindView(R.id.btnGrantPermissions)
    Button btnGrantPermissions;

    /**
     * Returns true only when both storage permissions are already held. Otherwise it starts the
     * system request with code 123 and returns false, and the outcome arrives later through the
     * callbacks, not as this method's result.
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
     * Both download outcomes call this, so the main screen opens even when the refresh fails.
     */
    private void openMainAfterDelay() {
        // Open next activity after 1 sec
        new Handler().postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     // Notification extras are forwarded only when a
                                                     // message is present. A message with no title gets
                                                     // app_name as its title; for example, message
                                                     // "Training today" with no title reaches
                                                     // MainActivity titled app_name. A title without a
                                                     // message is dropped.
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
                                                     // Finishing the splash takes it off the back stack,
                                                     // so pressing back from MainActivity does not return
                                                     // here.
                                                     SplashActivity.this.finish();
                                                 }
                                             },
                1000);
    }

    private void downloadPatterns() {

        // The current file is renamed to patterns.json_old before the download writes to the same
        // path, so a failed download can bring the last copy back. On a first run there is nothing
        // to rename.
        File f = new File(getFilesDir().getAbsolutePath() + "/patterns.json");
        if ( f.exists() )
            f.renameTo(new File(getFilesDir().getAbsolutePath() + "/patterns.json_old"));


        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                Log.d("FileDownloadList", "task finished: " + task.getUrl());

                // On success the backup is no longer needed and is deleted.
                File f = new File(getFilesDir().getAbsolutePath() + "/patterns.json_old");
                if ( f.exists() )
                    f.delete();

                openMainAfterDelay();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.d("FileDownloadList", "task error: " + task.getUrl());
                e.printStackTrace();

                // On error the backup is renamed back to patterns.json, restoring the earlier
                // file. If there was no earlier file, there is no backup to restore.
                File f = new File(getFilesDir().getAbsolutePath() + "/patterns.json_old");
                if ( f.exists() )
                    f.renameTo(new File(getFilesDir().getAbsolutePath() + "/patterns.json"));

                openMainAfterDelay();
            }
        });
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(AppUtils.getPatternsUrl());

        task.setPath(getFilesDir().getAbsolutePath() + "/patterns.json");
        // One automatic retry means a failing task is tried at most twice before error is called.
        queueSet.setAutoRetryTimes(1);
        // The queue holds a single task. start() launches it, and the listener given to the queue
        // set receives its completion or error.
        queueSet.downloadSequentially(Collections.singletonList(task));
        queueSet.start();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a denial nothing else starts the download, so the button is shown to let the user
        // request again.
        btnGrantPermissions.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnGrantPermissions)
    void grantPermissionsClick() {
        // Requests the permissions again. If they are still denied, the button stays visible; if
        // they were granted meanwhile, the download starts at once.
        if ( ensureStoragePermission() )
            onPermissionsGranted(123, Collections.emptyList());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Hides the button in case it was shown after an earlier denial.
        btnGrantPermissions.setVisibility(View.GONE);
        downloadPatterns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // When permission is asked for instead, the download starts later from
        // onPermissionsGranted.
        if ( ensureStoragePermission() )
            downloadPatterns();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
