/*
 * Hosts the Cocos2d-x game in a landscape, immersive GL view and connects it to Android services.
 * onCreate sets up Vungle ads, Google Analytics, AppsFlyer and GCM registration. It also stores
 * the activity and system managers in static fields, which the static M_ methods that use them
 * depend on, so those methods need onCreate to have run first. Local notifications are scheduled
 * as alarms that LocalPushReceiver turns into notifications, and their ids are kept in a static
 * list for cancelling them all. Vungle ad events go back to the game through the native static
 * methods.
 */
package com.melmedex.blueocean.google.global;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
	private final static String TAG = "AppActivity";
	
	
	private Cocos2dxGLSurfaceView glSurfaceView;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	/**
	 * Passed as the request code of the Play Services error dialog shown by checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Set in onCreate; the static M_ methods use it as their Context and to reach the vunglePub
	 * instance field.
	 */
	private static AppActivity mApp = null;
	private static TelephonyManager mTelMgr = null;
	private static NotificationManager mNoticMgr = null;
	private static AlarmManager mAlarmMgr = null;
	private static Tracker mTracker = null;
	
	/**
	 * Holds each id given to M_LocalNoticification once, in scheduling order;
	 * M_CancelLocalNoticificationAll walks this list.
	 */
	static ArrayList<Integer> localNotificationIDs = new ArrayList<Integer>();

	/**
	 * Implemented in native code; vungleListener calls these to pass ad events to the game, and
	 * their return values are ignored.
	 */
	public native static int onVungleAdChanged(boolean available);
	public native static int onVungleAdStart();
	public native static int onVungleAdEnd();
	public native static int onVungleVideoView();
	public native static int setToken(String token);
	
	
	/**
	 * Only creates the receiver; onResume registers it and onPause unregisters it, so this must
	 * run in onCreate before the first onResume hands it to registerReceiver.
	 */
	public void registBroadcastReceiver(){
	    mRegistrationBroadcastReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();

	            // The filter used in onResume matches only REGISTRATION_COMPLETE, so that is the
	            // only action this registration delivers here.
	            if(action.equals("registrationReady")){
	                // 액션이 READY일 경우
	            } else if(action.equals("registrationGenerating")){
	                // 액션이 GENERATING일 경우
	            } else if(action.equals(QuickstartPreferences.REGISTRATION_COMPLETE)){
	                // 액션이 COMPLETE일 경우
	            }

	        }
	    };
	}

	
	/* Application 함수들 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		
        super.onCreate(savedInstanceState);
       
        
        /* Vungle Life Cycle */
        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
        // vunglePub is set by a field initializer, which runs before onCreate even though it is
        // declared further down; onDestroy clears these listeners again.
        vunglePub.setEventListeners(vungleListener);
        
        
        // These statics must be set before any M_ method that reads them is called.
        mApp = this;
        mTelMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mNoticMgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        mAlarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        
        // Obtain the shared Tracker instance.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// The cast requires the running Application to be an AnalyticsApplication, or it throws
		// ClassCastException.
		mTracker = application.getDefaultTracker();
		// Sends a launch screen view; M_Analytics_screen later changes the screen name on this
		// same tracker.
		mTracker.setScreenName("Blue Ocean Tycoon Start");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		// dispatch period is 15 seconds.
		GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(15);
				
		//apps flyer
		AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
		
		// SENSOR_LANDSCAPE follows the sensor between both landscape directions but never turns to
		// portrait.
		setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
		
		
		
		/*
		 * GCM
		 */
		
		registBroadcastReceiver(); 

	 	// Google Play Service를 사용할 수 있는 환경이지 체크
	    if(checkPlayServices()){
	      // IntentService를 이용하여 토큰 발급
	      Intent intent = new Intent(this, RegistrationIntentService.class);
	      // Skipped when checkPlayServices returns false, so no token request starts on
	      // unsupported devices or while its error dialog is open.
	      startService(intent);
	    }

    }
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{	
		// Kept in a field because hideSystemUI applies its flags to this view, so that call only
		// works once the view exists.
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		
		// TestCpp should create stencil buffer
		hideSystemUI();
		// Arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface with no
		// alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // Reapplies the flags on each focus gain, such as after a dialog closes or on return from
	    // another app, because the system bars can reappear meanwhile.
	    if (hasFocus) {
	        hideSystemUI();
	    }
	}

	private void hideSystemUI() {
	    // Set the IMMERSIVE flag.
	    // Set the content to appear under the system bars so that the content
	    // doesn't resize when the system bars hide and show.
	    // Hide the nav bar and status bar
	    
	    
	    final int flags =   View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN ;

	    // IMMERSIVE_STICKY exists only from API 19, so older devices keep their system bars
	    // visible.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        glSurfaceView.setSystemUiVisibility(flags);	    
	    }
	}
    
    @Override
	public void onDestroy()
    {	
		super.onDestroy();
      // Pairs with setEventListeners in onCreate so the shared VunglePub stops calling this
      // destroyed activity's listener.
      vunglePub.clearEventListeners();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; onPause unregisters it, keeping the two calls balanced.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        // Keeps the Vungle SDK in step with the activity lifecycle, matching vunglePub.onPause
        // below.
        vunglePub.onResume();
    }
    
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();

        vunglePub.onPause();
    }
    
    
	@Override
	protected void onStart() {
	    super.onStart();
	    // Lets Google Analytics measure the activity's visible span; pairs with reportActivityStop
	    // in onStop.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	
	/*
	 * GCM 플레이 서비스 아이디 체크 
	 */
  private boolean checkPlayServices() {
    // Returns true only on ConnectionResult.SUCCESS. A fixable error shows Google's dialog and
    // returns false; any other error finishes the activity and also returns false.
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (apiAvailability.isUserResolvableError(resultCode)) {
        apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                .show();
      } else {
        Log.i(TAG, "This device is not supported.");
        finish();
      }
      return false;
    }
    return true;
  }
	
	
	/* SOCIAL 함수들 */
	
	public static String M_GetLocalCode() {
		// The empty default means both a thrown exception and an empty SIM value fall through to
		// the locale branch.
		String localCode = "";
		
		try {
			localCode = mTelMgr.getSimCountryIso();
		} catch (Exception ex) {
			Log.i(TAG, "ERROR getSimCountryIso() : " + ex);
		}
		
		if(localCode.equals("")) {
			// Locale yields a three-letter code, so Util converts it to the two-letter form that
			// getSimCountryIso uses.
			localCode = Locale.getDefault().getISO3Country();
			localCode = Util.convertISO3toISO2_CountryCode(localCode);
		}
		
		// Lowercased so the caller gets one case whichever source supplied the code.
		return localCode.toLowerCase();
	}
	
	public static String M_GetLanguageCode(){
		// Same three-to-two-letter conversion as in M_GetLocalCode, here for the language.
		return Util.convertISO3toISO2_LanguageCode(Locale.getDefault().getISO3Language());
	}
	
	public static String M_GetDeviceOS() {
		return Build.VERSION.RELEASE;
	}
	
	public static String M_GetDeviceModel() {
		return Build.MODEL;
	}
	
	public static String M_GetTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// Passing false selects the standard-time name even during daylight saving; a device in
		// Asia/Seoul returns "KST,Asia/Seoul".
		return tz.getDisplayName(false, TimeZone.SHORT) + "," + tz.getID();
	}
	
	public static boolean M_LocalNoticification(String title, String message, int SEC, int uniqID) {
		Log.i(TAG, "Noti: M_LocalNoticification(" + SEC + ")");
		
		// SEC * 1000 is computed in long, so long delays do not overflow. For example, SEC = 60
		// fires one minute from now.
		long triggerTime = System.currentTimeMillis() + SEC * 1000L;  
		
		// LocalPushReceiver reads title, message and pushinfo_no from these extras, and
		// pushinfo_no becomes its notification id.
		Intent myIntent = new Intent(mApp, LocalPushReceiver.class);
		myIntent.putExtra("title", title);
		myIntent.putExtra("message", message);
		myIntent.putExtra("sound", true);
		myIntent.putExtra("vibration", true);
		myIntent.putExtra("pushinfo_no", uniqID);
		// The request code uniqID keys the alarm. Scheduling the same uniqID again replaces the
		// earlier alarm instead of adding a second one, and FLAG_UPDATE_CURRENT gives it the new extras.
		PendingIntent pending = PendingIntent.getBroadcast(mApp, uniqID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
		mAlarmMgr.set(AlarmManager.RTC_WAKEUP, triggerTime, pending);
		// The contains check keeps each id once, so scheduling an id again does not duplicate it
		// in the cancel-all list.
		if(!localNotificationIDs.contains(uniqID)) {
			localNotificationIDs.add(uniqID);
		}
		
		// Always returns true; this method reports no failure.
		return true;
	}
	
	public static void M_CancelLocalNoticification(int uniqID) {
		// Extras are ignored when PendingIntents are matched, so this bare intent with the same
		// component and request code finds the alarm set by M_LocalNoticification.
		Intent intent = new Intent(mApp,  LocalPushReceiver.class);
		AlarmManager amg = (AlarmManager)mApp.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(mApp, uniqID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		amg.cancel(sender);
	}
	public static void M_CancelLocalNoticificationAll() {
		Intent intent = new Intent(mApp,  LocalPushReceiver.class);
		AlarmManager amg = (AlarmManager)mApp.getSystemService(Context.ALARM_SERVICE);
		
		// One intent serves every id; only the request code differs between the PendingIntents.
		for (int i = 0; i < localNotificationIDs.size(); i++)
		{
			int uniqID = localNotificationIDs.get(i);
			PendingIntent sender = PendingIntent.getBroadcast(mApp, uniqID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			amg.cancel(sender);
		}
	}
	
	// Analytics
	public static void M_Analytics_init() {
		Log.i(TAG, "GA: M_Analytics_init");
	}
	public static void M_Analytics_login(String userID) {
		Log.i(TAG, "GA: M_Analytics_login - " + userID);
		AppsFlyerLib.getInstance().setCustomerUserId(userID);
	}
	public static void M_Analytics_purchase(String itemID, String itemName, float payment, float unitCost, String currency, int level) {
		Log.i(TAG, "GA: M_Analytics_purchase");
		  // Keys follow AppsFlyer's standard event parameters; payment is sent as the revenue.
		  Map<String, Object> eventValue = new HashMap<String, Object>(); 
		  eventValue.put("af_revenue", payment);
		  eventValue.put("af_content_type", itemName);
		  eventValue.put("af_content_id", itemID);
		  eventValue.put("af_currency", currency);
		  eventValue.put("af_level", level);
		  // Tracked as AppsFlyer's standard PURCHASE event on the application context.
		  AppsFlyerLib.getInstance().trackEvent(mApp.getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);
	}
	
	public static void M_Analytics_moneyConsum(String codeName, int type, double consumptionAmount, int level) {
		Log.i(TAG, "GA: M_Analytics_moneyConsum !!");
	}
	
	public static void M_Analytics_levelUp(int level) {
		Log.i(TAG, "GA: M_Analytics_levelUp");
	     				
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_level", level);
		// Reports the new level as AppsFlyer's standard LEVEL_ACHIEVED event.
		AppsFlyerLib.getInstance().trackEvent(mApp.getApplicationContext(), AFInAppEventType.LEVEL_ACHIEVED, eventValue);
	}
	
	public static void M_Analytics_friendCount(int count) {
		Log.i(TAG, "GA: M_Analytics_friendCount");
	}
	
	public static void M_Analytics_facebookInstall(String urlQueryString) {
		Log.i(TAG, "GA: M_Analytics_facebookInstall");
	}
	
	public static  void M_Analytics_checkSpeed(String codeName, boolean isStart)
	{
		
	}
	
	public static  void M_Analytics_post(String eventType, String eventName, String param1, String param2, double data, int level)
	{
		Log.i(TAG, "GA: M_Analytics_post");	
		// The (int) cast truncates toward zero, so data 2.9 sends value 2; param2 and level are
		// not part of this hit.
		mTracker.send(new HitBuilders.EventBuilder().setCategory(eventType).setAction(eventName).setLabel(param1).setValue((int)data).build());
	}
	
	public static void M_AnalyticsCampaign_show(String campaignNo)
	{
		
	}
	public static void M_AnalyticsCampaign_showAnimation(String campaignNo, int timeBuyCouponDuration, int timeBuyCouponTimes)
	{
		
	}
	
	public static void M_Analytics_screen(String screenType)
	{
		Log.i(TAG, "GA: M_Analytics_screen - " + screenType);	
		// The screen name stays set on the tracker, so later hits from M_Analytics_post carry it
		// too.
		mTracker.setScreenName(screenType);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/* Vungle */	
	
	final VunglePub vunglePub = VunglePub.getInstance();
	
	// Vungle Listener
	private final EventListener vungleListener = new EventListener(){
		// Drops the view details and only tells native code that a view happened.
		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis){
			onVungleVideoView();
		}

		@Override
		public void onAdStart() {
			onVungleAdStart();
		}

		@Override
		public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
			onVungleAdEnd();
		}

		@Override
		public void onAdUnavailable(String reason)
		{
		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable){
			// The only callback that forwards a value, telling the game whether an ad can be shown
			// now.
			onVungleAdChanged(isAdPlayable);
		}
		
		
	};
	
	public static void M_Vungle_Play(){
		// Reaches the instance field through mApp because this method is static, so onCreate must
		// have run first.
		mApp.vunglePub.playAd();
	}
	public static boolean M_Vungle_isPlayable(){
		// Lets the game check for a ready ad before calling M_Vungle_Play.
		return mApp.vunglePub.isAdPlayable();
	}
	
	
	
	
}
