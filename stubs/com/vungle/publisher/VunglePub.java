/*
 * Stand-in for the Vungle ad SDK's VunglePub (an ad service: not rebuilt). It shows no ad; after
 * init an ad counts as ready, and playAd() tells the listeners what a played ad would.
 */
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();

	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private boolean adPlayable;

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId) {
		if (!adPlayable) {
			adPlayable = true;
			for (EventListener listener : listeners) {
				listener.onAdPlayableChanged(true);
			}
		}
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners.clear();
		listeners.addAll(Arrays.asList(eventListeners));
	}

	public void clearEventListeners() {
		listeners.clear();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public boolean isAdPlayable() {
		return adPlayable;
	}

	public void playAd() {
		for (EventListener listener : new ArrayList<EventListener>(listeners)) {
			if (adPlayable) {
				listener.onAdStart();
				listener.onVideoView(true, 0, 0);
				listener.onAdEnd(true, false);
			} else {
				listener.onAdUnavailable("No ad is ready");
			}
		}
	}
}
