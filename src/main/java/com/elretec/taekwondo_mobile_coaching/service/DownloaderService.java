/*
 * Runs file downloads as a foreground service. A start intent carries either a package or a list
 * of files, and each one becomes a download task that saves its file under a random local name in
 * the app's files directory. startDownloads adds each batch's size to the shared taskCount and
 * queues the batch. The progress, completed and error callbacks update notifications and count
 * ended tasks in finishedCount. When that count reaches taskCount, the counters reset, a local
 * broadcast goes out and the service stops.
 */
package com.elretec.taekwondo_mobile_coaching.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.activity.MainActivity;
import com.elretec.taekwondo_mobile_coaching.model.FileToDownload;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;
import com.elretec.taekwondo_mobile_coaching.utils.AppUtils;

import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.parceler.Parcels;

public class DownloaderService extends Service {
  /**
   * Returned from every onBind call; the LocalBinder hands bound clients this service instance
   * directly.
   */
  private IBinder binder = new LocalBinder();
  /**
   * Number of tasks in the running batches, reset to 0 once the last of them has ended.
   */
  private int taskCount = 0;
  /**
   * Counts ended tasks, completed or failed, across all running batches; the callbacks compare it
   * with taskCount to detect the end.
   */
  private AtomicInteger finishedCount = new AtomicInteger(0);
  private LocalBroadcastManager broadcastManager;
  /**
   * Stays empty below Android O; otherwise onCreate sets it to the id of the channel it creates.
   */
  private String channelId = "";

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    broadcastManager = LocalBroadcastManager.getInstance(this);

    // Tapping the foreground notification opens MainActivity.
    Intent notificationIntent = new Intent(this, MainActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(this,
        0, notificationIntent, 0);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Channels exist only from Android O, so older builders get an empty channel id.
      channelId = createNotificationChannel();
    } else {
      channelId = "";
    }
    NotificationCompat.Builder notificationBuilder = buildProgressNotification(getString(R.string.app_name), "");
    notificationBuilder.setContentIntent(pendingIntent);

    // Goes to the foreground as soon as the service is created, under id 1000; progress updates
    // later post under the same id and replace this notification.
    startForeground(1000, notificationBuilder.build());
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  private String createNotificationChannel() {
    // Low importance and no sound keep frequent progress updates quiet; the returned id must equal
    // the id passed here.
    NotificationChannel chan = new NotificationChannel("com.elretec.taekwondo_mobile_coaching",
        "Downloader notification", NotificationManager.IMPORTANCE_LOW);
    chan.setSound(null, null);
    chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    NotificationManager manager = (NotificationManager)
        getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager != null) {
      manager.createNotificationChannel(chan);
    }
    return "com.elretec.taekwondo_mobile_coaching";
  }

  /**
   * Builds the notification for progress, completion and error messages alike; BigTextStyle lets
   * long texts, such as error messages, expand past one line.
   */
  private NotificationCompat.Builder buildProgressNotification(String title, String message) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
    builder.setSmallIcon(R.mipmap.ic_notif)
        .setContentTitle(title)
        .setContentText(message)
        .setAutoCancel(true)
        .setSound(null);
    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
    bigTextStyle.bigText(message);
    builder.setStyle(bigTextStyle);
    builder.setPriority(Notification.PRIORITY_LOW)
        .setDefaults(0);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Notification.CATEGORY_PROGRESS exists only from Lollipop (API 21).
      builder.setCategory(Notification.CATEGORY_PROGRESS);
    }
    return builder;
  }

  private void cancelNotification(int notificationId) {
    NotificationManager notificationManager = (NotificationManager)
        getSystemService(NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      notificationManager.cancel(notificationId);
    }
  }

  private void showNotification(String title, String message, int notificationId) {
    NotificationManager notificationManager = (NotificationManager)
        getSystemService(NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      notificationManager.notify(notificationId,
          buildProgressNotification(title, message).build());
    }
  }

  /**
   * Saves the file as dirPath/uuid, for example files/abc.dat; the two tags carry what completed
   * needs to record the server-to-local name mapping.
   */
  private com.liulishuo.filedownloader.BaseDownloadTask createDownloadTask(String uuid, String packageName, String serverFilename, String ext,
                                     String dirPath) {
    String downloadUrl = AppUtils.getDownloadUrl(new FileToDownload(packageName, serverFilename, ext));
    com.liulishuo.filedownloader.BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl);
    task.setPath(dirPath + "/" + uuid);
    // tag 10: local file name, tag 20: file name on the server
    task.setTag(10, uuid);
    task.setTag(20, serverFilename);
    return task;
  }

  /**
   * Builds one txt task named after the package photo when any pattern is a video pattern. Each
   * single-move HTML pattern adds an HTML moves file, one per language when it has HTML languages;
   * for example, moves file m1 with languages en and de gives server names m1_en and m1_de.
   */
  private void downloadPackage(com.elretec.taekwondo_mobile_coaching.model.Package packageObj) {
    // Uses the internal files directory; if it is null, the service shows a toast, leaves the
    // foreground and stops.
    final File cacheDir = getFilesDir();
    if (cacheDir != null) {
      List<com.liulishuo.filedownloader.BaseDownloadTask> tasks = new ArrayList<>();
      final String dirPath = cacheDir.getAbsolutePath();

      if (packageObj.hasAnyVideoPattern()) {
        String uuid = AppUtils.generateRandomId(15) + ".dat";
        com.liulishuo.filedownloader.BaseDownloadTask downloadTask = createDownloadTask(uuid,
            packageObj.getPackagePhoto(), packageObj.getPackagePhoto(),
            "txt", dirPath);
        tasks.add(downloadTask);
      }

      for (Pattern pattern : packageObj.getPatterns()) {
        // Patterns that are not both single-move and HTML add no task.
        if (pattern.isSingleMove() && pattern.isHtmlContent()) {
          if (pattern.hasHtmlLangs()) {
            for (String lang : pattern.getHtmlLangs()) {
              String uuid = AppUtils.generateRandomId(15) +
                  ".dat";
              com.liulishuo.filedownloader.BaseDownloadTask downloadTask = createDownloadTask(uuid,
                  packageObj.getPackagePhoto(), pattern.getMovesFilename() + "_" + lang,
                  "html", dirPath);
              tasks.add(downloadTask);
            }
          } else {
            String uuid = AppUtils.generateRandomId(15) +
                ".dat";
            com.liulishuo.filedownloader.BaseDownloadTask downloadTask = createDownloadTask(uuid,
                packageObj.getPackagePhoto(), pattern.getMovesFilename(),
                "html", dirPath);
            tasks.add(downloadTask);
          }
        }
      }

      startDownloads(tasks);
    } else {
      Toast.makeText(this, R.string.ext_cache_dir_error, Toast.LENGTH_SHORT).show();
      stopForeground(true);
      stopSelf();
    }
  }

  /**
   * Builds each task the same way createDownloadTask does, but tags it with the file's own
   * filename as the server name.
   */
  private void downloadFiles(List<FileToDownload> files) {
    final File cacheDir = getFilesDir();
    if (cacheDir != null) {
      List<com.liulishuo.filedownloader.BaseDownloadTask> tasks = new ArrayList<>();
      final String dirPath = cacheDir.getAbsolutePath();
      for (FileToDownload fileToDownload : files) {
        String uuid = AppUtils.generateRandomId(15) + ".dat";
        String downloadUrl = AppUtils.getDownloadUrl(fileToDownload);

        com.liulishuo.filedownloader.BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl);
        task.setPath(dirPath + "/" + uuid);
        task.setTag(10, uuid);
        task.setTag(20, fileToDownload.getFilename());
        tasks.add(task);
      }
      startDownloads(tasks);
    } else {
      Toast.makeText(this, R.string.ext_cache_dir_error, Toast.LENGTH_SHORT).show();
      stopForeground(true);
      stopSelf();
    }
  }

  private void startDownloads(List<com.liulishuo.filedownloader.BaseDownloadTask> tasks) {
    // Added before the downloads start. Both callbacks compare the number of ended tasks of all
    // running batches against it.
    taskCount += tasks.size();
    FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener() {

      @Override
      protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Gives the percentage of the current file, truncated for display; for example, 512 of
        // 2048 bytes gives 25.0, shown as 25%.
        double progress = soFarBytes * 100.0 / totalBytes;
        String progressText = ((int) progress) + "%";
        Log.d("FileDownloadList",
            "task: " + task.getUrl() + "  progress: " + soFarBytes + " / " + totalBytes +
                " / " + progressText);
        // The position is finishedCount + 1 because the running task has not ended yet; with two
        // tasks ended out of five, the text shows 3 of 5.
        showNotification(getString(R.string.app_name),
            getString(R.string.downloading_x_from_y_percent,
                (finishedCount.get() + 1), taskCount, progressText),
            1000);
      }

      @Override
      protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
        String uuid = (String) task.getTag(10);
        String serverFilename = (String) task.getTag(20);
        Log.d("FileDownloadList", "task finished: " + task.getUrl() + " / " + serverFilename);

        // Maps the server filename to the random local name, so the file can be found later.
        AppPreferences.putFilename(serverFilename, uuid);
        // Clears the progress notification; the next progress callback posts it again.
        cancelNotification(1000);
        // incrementAndGet counts this task and returns the new total; with taskCount 3, the third
        // ended task triggers the final steps.
        if (finishedCount.incrementAndGet() == taskCount) {
          Log.d("FileDownloadList", "All downloads finished");
          // Both counters reset, so a later batch counts from zero.
          taskCount = 0;
          finishedCount.set(0);
          cancelNotification(1000);
          // The summary uses id 1001, so cancelling the progress id 1000 does not remove it.
          showNotification(getString(R.string.app_name),
              getString(R.string.all_files_downloaded),
              1001);
          // A broadcast whose action is the service's class name tells in-process listeners that
          // the downloads ended.
          Intent broadcastIntent = new Intent("com.elretec.taekwondo_mobile_coaching.service.DownloaderService");
          broadcastManager.sendBroadcast(broadcastIntent);
          stopForeground(true);
          stopSelf();
        }
      }

      @Override
      protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
        // A failed task also counts as ended, so the batch still finishes when some files fail.
        int seq = finishedCount.incrementAndGet();
        e.printStackTrace();
        String serverFilename = (String) task.getTag(20);
        Log.d("FileDownloadList", "task: " + task.getUrl() + " / " + serverFilename + " / exception: " + e.getMessage());

        // Errors post under id 999, apart from progress (1000) and the summary (1001); a later
        // error replaces an earlier one.
        showNotification(getString(R.string.app_name),
            getString(R.string.error_while_downloading_video_file,
                serverFilename, e.getMessage()), 999);
        // Uses the same end check as completed, but shows no all-downloaded notification.
        if (seq == taskCount) {
          taskCount = 0;
          finishedCount.set(0);

          Intent broadcastIntent = new Intent("com.elretec.taekwondo_mobile_coaching.service.DownloaderService");
          broadcastManager.sendBroadcast(broadcastIntent);
          stopForeground(true);
          stopSelf();
        }
      }
    });

    // Each failing task is retried once before error is called.
    queueSet.setAutoRetryTimes(1);
    // Runs the tasks one after another in list order rather than in parallel.
    queueSet.downloadSequentially(tasks);
    queueSet.start();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d("DownloaderService", "onStartCommand flags=" +
        flags + " / startId=" + startId);
    // A start without extras downloads nothing but still asks for redelivery.
    if (intent == null || intent.getExtras() == null) {
      return Service.START_REDELIVER_INTENT;
    }

    Log.d("DownloaderService", "onStartCommand action=" + intent.getAction());
    String action = intent.getAction();
    // The action string also serves as the extras key that holds the Parceler-wrapped object.
    if ("ACTION_START_DOWNLOAD_PACKAGE".equals(action)) {
      com.elretec.taekwondo_mobile_coaching.model.Package packageObj =
          Parcels.unwrap(
          intent.getExtras().getParcelable("ACTION_START_DOWNLOAD_PACKAGE"));
      if (packageObj != null) {
        downloadPackage(packageObj);
      }
    } else if ("ACTION_START_DOWNLOAD_FILENAMES".equals(action)) {
      List<FileToDownload> filesToDownload =
          Parcels.unwrap(intent.getExtras().getParcelable("ACTION_START_DOWNLOAD_FILENAMES"));
      if (filesToDownload != null) {
        downloadFiles(filesToDownload);
      }
    }

    // If the process is killed, the system recreates the service and redelivers the last intent,
    // which starts its downloads again.
    return Service.START_REDELIVER_INTENT;
  }

  /**
   * Lets bound clients read the pending total; it is 0 when no tasks are counted.
   */
  public int getTaskCount() {
    return taskCount;
  }

  @Override
  public void onRebind(Intent intent) {
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Returning true makes the system call onRebind, which is empty here, when clients bind again.
    return true;
  }

  /**
   * Binds within the same process; getService returns the running instance itself.
   */
  public class LocalBinder extends Binder {
    public DownloaderService getService() {
      return DownloaderService.this;
    }
  }
}
