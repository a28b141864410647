package com.melmedex.blueocean.google.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Every downstream GCM message, topic or direct, ends up as a notification.
 */
public class MyGcmListenerService extends GcmListenerService {

  private static final String TAG = "MyGcmListenerService";

  /**
   * Called when message is received.
   *
   * @param from SenderID of the sender.
   * @param data Data bundle containing message data as key/value pairs.
   *             For Set of keys use data.keySet().
   */
  @Override
  public void onMessageReceived(String from, Bundle data) {
    // This is null when the "message" key is absent, and the notification then shows no text.
    String message = data.getString("message");
    Log.d(TAG, "Push From: " + from);
    Log.d(TAG, "Push Message: " + message);

    // Topic messages are told apart only by the "/topics/" prefix. Both paths still notify.
    if (from.startsWith("/topics/")) {
      // message received from some topic.
    } else {
      // normal downstream message.
    }        

    // 일단 푸시메시지를 받으면 노티피케이션으로 사용자에게 알린다.
    sendNotification(message);
  }




  /**
   * Create and show a simple notification containing the received GCM message.
   *
   * @param message GCM message received.
   */
  private void sendNotification(String message) {
    // 푸시메시지를 받고 앱의 메인액티비티로 넘어간다.
    Intent intent = new Intent(this, AppActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
        PendingIntent.FLAG_ONE_SHOT);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle("Blue Ocean Tycoon")
        .setContentText(message)
        .setAutoCancel(true)
        .setSound(Uri.parse("android.resource://"+ getPackageName() + "/" + R.raw.sound))
        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
        .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// With the fixed ID 0, each push replaces the previous one. It would also replace a local
		// notification scheduled with uniqID 0.
		notificationManager.notify(0, notificationBuilder.build());
  }
}
