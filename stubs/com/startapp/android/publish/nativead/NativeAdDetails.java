/*
 * Stand-in for the StartApp ad SDK (an ad service; not served here). There is no ad server:
 * every load reports onFailedToReceiveAd, and nothing is shown.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {

	void sendImpression(Context context);

	void sendClick(Context context);

	Bitmap getImageBitmap();

	String getTitle();
}
