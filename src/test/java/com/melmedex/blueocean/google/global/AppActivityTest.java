/*
 * Robolectric tests that launch AppActivity and check its visible effects through shadows and the
 * log. They cover the content view and its immersive flags, the start-screen analytics hit, GCM
 * registration and push notifications, and scheduling and cancelling local alarm notifications.
 * They also cover locale, language and time-zone codes, analytics calls and ad callbacks. Each
 * test starts from a freshly launched activity. Results that may come from other threads are
 * awaited by polling ShadowLog through logged.
 */
package com.melmedex.blueocean.google.global;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;

	@Before
	public void launch() {
		// Makes Log.isLoggable report VERBOSE for GAv4, so the analytics library's detailed hit
		// lines reach ShadowLog.
		ShadowLog.setLoggable("GAv4", Log.VERBOSE);
		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		// setup() drives the activity through create, start, resume and visible, so each test
		// begins with it resumed.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Whether one line of the log under tag holds every part, waiting up to 10 s for other threads. */
	private static boolean logged(String tag, String... parts) throws InterruptedException {
		// 200 tries at 50 ms each give the 10 s bound (200 × 50 = 10 000 ms). The parts may appear
		// in any order within one message, and with no parts any line under the tag matches.
		for (int tries = 0; tries < 200; tries++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				boolean all = true;
				for (String part : parts) {
					// A single missing part fails the line, but the scan goes on to the next line.
					all &= item.msg.contains(part);
				}
				if (all) {
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * The AlarmManager shadow, through which tests read the alarms AppActivity has scheduled.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void launchShowsGameViewAndSendsStartScreen() throws Exception {
		assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		// The first child of the content frame is the view that was passed to setContentView.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		// The expected value ORs all six flags, so any missing or extra flag fails the check.
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN, view.getSystemUiVisibility());
		// The start-screen hit is sent during launch, and logged waits for it in case it is
		// written from another thread.
		assertTrue(logged("GAv4", "Hit saved to database", "cd=Blue Ocean Tycoon Start", "t=screenview"));
		// No Play services on the host: the error dialog shows and no registration starts.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void registrationHandsTokenToGameAndBroadcastsComplete() throws Exception {
		// A one-element array lets the anonymous receiver set a flag that the test reads
		// afterwards.
		final boolean[] heard = {false};
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard[0] = true;
			}
		}, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

		// handleIntent runs onHandleIntent on the test thread, so the preference and broadcast
		// checks read the results right after it returns.
		Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();

		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
		assertTrue(heard[0]);
		// The token's arrival in the game shows up as a "game" log line naming setToken(.
		assertTrue(logged("game", "setToken("));
	}

	@Test
	public void pushMessageIsNotified() {
		// A RECEIVE action with a from extra looks like a GCM push; from is removed before the
		// listener sees the data, and message is the text the notification must show.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234").putExtra("message", "hello");
		Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

		// Id 0 is the notification id the push is expected to be posted under.
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void localNotificationFiresAfterItsDelayWithItsId() throws Exception {
		// An earlier 60 s alarm under id 5, which the later call with the same id replaces,
		// leaving one alarm to fetch.
		AppActivity.M_LocalNoticification("title", "stale", 60, 5);
		long now = System.currentTimeMillis();
		// 2592000 s is 30 days, so the trigger should be now + 2 592 000 000 ms, with 10 s of
		// slack for the time between the two calls.
		assertTrue(AppActivity.M_LocalNoticification("title", "thirty days", 2592000, 5));

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(now + 2592000000L, alarm.triggerAtTime, 10000);
		// Sending the PendingIntent by hand acts as the alarm going off; idling the main looper
		// then delivers it.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();

		// Both the toast and notification id 5 carry the text, which shows the id given at
		// scheduling is the id posted.
		assertEquals("thirty days", ShadowToast.getTextOfLatestToast());
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
		assertEquals("thirty days", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void cancelRemovesOneAlarmThenAll() {
		AppActivity.M_LocalNoticification("t", "one", 60, 11);
		AppActivity.M_LocalNoticification("t", "one again", 60, 11);
		AppActivity.M_LocalNoticification("t", "two", 60, 12);
		AppActivity.M_LocalNoticification("t", "three", 60, 13);
		// Id 11 is listed once though scheduled twice, and four calls leave three alarms because
		// the second 11 replaced the first.
		assertEquals(1, Collections.frequency(AppActivity.localNotificationIDs, 11));
		assertEquals(3, alarms().getScheduledAlarms().size());

		// Cancelling 12 removes exactly one alarm; cancel-all then clears the other two.
		AppActivity.M_CancelLocalNoticification(12);
		assertEquals(2, alarms().getScheduledAlarms().size());
		AppActivity.M_CancelLocalNoticificationAll();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void deviceInfo() {
		// Locale and TimeZone defaults are JVM-wide, so they are saved here and restored in
		// finally to keep them from leaking into other tests.
		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		try {
			Locale.setDefault(Locale.KOREA);
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
			// With no SIM country set, the code comes from the locale, lowercased: KOREA gives kr.
			assertEquals("kr", AppActivity.M_GetLocalCode());
			assertEquals("ko", AppActivity.M_GetLanguageCode());
			// The result is the zone's short name, a comma, then its id.
			assertEquals("KST,Asia/Seoul", AppActivity.M_GetTimeZone());
			// Once the SIM reports US, it takes precedence over the locale's KR.
			shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("US");
			assertEquals("us", AppActivity.M_GetLocalCode());
		} finally {
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void analyticsReachTrackerAndAppsFlyer() throws Exception {
		// Debug logging makes AppsFlyer log its calls under its own tag, which the last three
		// checks match.
		AppsFlyerLib.getInstance().setDebugLog(true);
		AppActivity.M_Analytics_screen("Shop");
		// The value 3.9 is expected as ev=3 in the hit, so the event value reaches the tracker as
		// a whole number.
		AppActivity.M_Analytics_post("cat", "act", "label", "unused", 3.9, 1);
		AppActivity.M_Analytics_login("user7");
		AppActivity.M_Analytics_purchase("item1", "Boat", 1.99f, 1.99f, "USD", 4);
		AppActivity.M_Analytics_levelUp(5);

		assertTrue(logged("GAv4", "Hit saved to database", "cd=Shop", "t=screenview"));
		assertTrue(logged("GAv4", "Hit saved to database", "ea=act, ec=cat, el=label, ev=3", "t=event"));
		assertTrue(logged("AppsFlyer_4.8.13", "setCustomerUserId = user7"));
		assertTrue(logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: af_purchase"));
		assertTrue(logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: af_level_achieved"));
	}

	@Test
	public void vunglePlayReachesGameCallbacks() throws Exception {
		// Launch has left an ad ready, so playing runs the full start, view and end sequence, and
		// each step reaches the game as a "game" log line.
		assertTrue(AppActivity.M_Vungle_isPlayable());
		AppActivity.M_Vungle_Play();
		assertTrue(logged("game", "onVungleAdStart()"));
		assertTrue(logged("game", "onVungleVideoView()"));
		assertTrue(logged("game", "onVungleAdEnd()"));
	}
}
