/*
 * Turns the alarm broadcasts scheduled by AppActivity.M_LocalNoticification into a toast and a
 * status-bar notification. The notification id comes from the pushinfo_no extra, so each scheduled
 * id posts to a single slot, and tapping the notification brings AppActivity forward.
 */
package com.melmedex.blueocean.google.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

public class LocalPushReceiver extends BroadcastReceiver {

	private final static String TAG = "LocalPushReceiver";
	
	Context myContext;
	Random RAND = new Random();
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String MESSAGE = intent.getStringExtra("message");
		// If pushinfo_no is missing, the id falls back to a random number, so such notifications
		// do not replace one another.
		int PUSHINFO_NO = intent.getIntExtra("pushinfo_no",  RAND.nextInt());
		
		Log.i(TAG, "Noti: LocalPushReceiver::onReceive (" + PUSHINFO_NO + ")" + MESSAGE);
		
		Toast.makeText(context, MESSAGE, Toast.LENGTH_LONG).show();
		
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
	        .setSmallIcon(R.mipmap.ic_launcher)
	        .setContentTitle(intent.getStringExtra("title"))
	        .setContentText(MESSAGE)
	        .setAutoCancel(true)
	        .setSound(Uri.parse("android.resource://"+ context.getPackageName() + "/" + R.raw.sound))
	        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
	        .setWhen(System.currentTimeMillis());

		Intent notificationIntent = new Intent(context, AppActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a running AppActivity instead of stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent resultPendingIntent = 
	        PendingIntent.getActivity(
	        context,
	        0,
	        notificationIntent,
	        0);

		notificationBuilder.setContentIntent(resultPendingIntent);

		NotificationManager notificationManager = 
	        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting again with the same id replaces the earlier notification.
			notificationManager.notify(PUSHINFO_NO, notificationBuilder.build());
		
	}
	
}
