/*
 * Stand-in for the StartApp ad SDK (an ad service; not served here). There is no ad server:
 * every load reports onFailedToReceiveAd, and nothing is shown.
 */
package com.startapp.android.publish;

public class Ad {

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	/** Tells the listener that no ad could be had. */
	protected void failLoad(AdEventListener listener) {
		errorMessage = "No ad server: the ad SDK is a stand-in";
		listener.onFailedToReceiveAd(this);
	}
}
