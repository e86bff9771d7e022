/*
 * Stand-in for the Google Mobile Ads SDK (an ad service; not served here): it does nothing.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
