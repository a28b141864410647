/*
 * Creates one analytics tracker per process on first request, then hands that same instance to
 * every later caller.
 */
package com.melmedex.blueocean.google.global;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one GoogleAnalytics tracker that the app shares.
 */
public class AnalyticsApplication extends Application {
	private Tracker mTracker;

	/**
	 * Synchronized so that two threads calling at once cannot each create a tracker.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
		}
		return mTracker;
	}
}
