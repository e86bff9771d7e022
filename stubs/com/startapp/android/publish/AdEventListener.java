/*
 * Stand-in for the StartApp ad SDK (an ad service; not served here). There is no ad server:
 * every load reports onFailedToReceiveAd, and nothing is shown.
 */
package com.startapp.android.publish;

public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
