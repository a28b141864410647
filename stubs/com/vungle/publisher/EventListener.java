/*
 * Stand-in for the Vungle ad SDK's EventListener (the SDK is not served by any registry).
 */
package com.vungle.publisher;

public interface EventListener {
	void onAdStart();

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

	void onAdUnavailable(String reason);

	void onAdPlayableChanged(boolean isAdPlayable);
}
