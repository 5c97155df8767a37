/*
 * Turns Firebase Cloud Messaging data messages into high-priority notifications that open
 * MainActivity with the message's title and text as extras. onMessageReceived reads the title and
 * message data keys and passes them to showMessageNotification. That method creates the message
 * channel on Android O and later and posts under the fixed id 100, so a new message replaces the
 * one still shown. onNewToken subscribes the device to the all topic.
 */
package com.elretec.taekwondo_mobile_coaching.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  @RequiresApi(api = Build.VERSION_CODES.O)
  private String createMessageChannel() {
    // High importance lets messages appear as heads-up alerts; creating a channel that already
    // exists does not reset its settings, so this can run for each message.
    NotificationChannel promoChannel =
        new NotificationChannel("com.elretec.taekwondo_mobile_coaching.MESSAGE",
            "Message notification", NotificationManager.IMPORTANCE_HIGH);

    promoChannel
        .setLightColor(Color.BLUE);
    promoChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    NotificationManager notificationManager = (NotificationManager)
        getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      notificationManager.createNotificationChannel(promoChannel);
    }
    return "com.elretec.taekwondo_mobile_coaching.MESSAGE";
  }

  private void showMessageNotification(String title, String message) {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("NOTIFICATION_TITLE", title);
    intent.putExtra("NOTIFICATION_MESSAGE", message);
    // If MainActivity is already in the task, the activities above it are cleared.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_ONE_SHOT lets the pending intent be sent only once. Every message uses the same request
    // code 0, so FLAG_UPDATE_CURRENT puts this message's extras into a pending intent still unsent.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    String channelId = "";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      channelId = createMessageChannel();
    }
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(message);
    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
    bigTextStyle.bigText(message);
    notificationBuilder.setStyle(bigTextStyle);
    // The vibrate pattern {1000, 1000, 1000} waits 1 s, vibrates 1 s, then waits 1 s, and the
    // lights blink blue 1 s on and 2 s off; from Android O the channel's settings govern these
    // instead.
    notificationBuilder
        .setAutoCancel(true)
        .setSound(soundUri)
        .setVibrate(new long[]{1000, 1000, 1000})
        .setLights(Color.BLUE, 1000, 2000)
        .setContentIntent(pendingIntent)
        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notif))
        .setSmallIcon(R.mipmap.ic_notif)
        .setPriority(Notification.PRIORITY_HIGH)
        .setOnlyAlertOnce(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Notification.CATEGORY_PROMO exists only from Lollipop (API 21).
      notificationBuilder.setCategory(Notification.CATEGORY_PROMO);
    }

    Notification notification = notificationBuilder.build();
    // FLAG_SHOW_LIGHTS enables the LED settings, and FLAG_ONLY_ALERT_ONCE keeps an update under
    // the same id from alerting again.
    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_SHOW_LIGHTS;
    // hide the small icon shown on the right side of the large icon
    int replaceId = getResources().getIdentifier("right_icon", "id", "android");
    // getIdentifier returns 0 when the platform has no such id, and then the view is left alone.
    if (replaceId != 0) {
      try {
        // Any failure while hiding the view is dropped, and the notification still posts.
        notification.contentView.setViewVisibility(replaceId, View.INVISIBLE);
      } catch (Exception ignored) {
      }
    }

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      notificationManager.notify(100, notification);
    }
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

    // Only data messages with at least one entry produce a notification; a missing key gives a
    // null title or text.
    if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
      Log.d("MyFirebaseMsgService", "data: " + remoteMessage.getData());

      String title = remoteMessage.getData().get("title");
      String message = remoteMessage.getData().get("message");
      showMessageNotification(title, message);
    }
  }

  @Override
  public void onNewToken(String token) {
    // Logs the token taken from FirebaseInstanceId, not the token argument.
    Log.d("MyFirebaseMsgService", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());

    // Each new token subscribes the device to the all topic again.
    FirebaseMessaging.getInstance().subscribeToTopic("all");
  }
}
