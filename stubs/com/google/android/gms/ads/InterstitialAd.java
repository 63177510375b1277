// Stand-in for the ad network's SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad from a network that fills every request. There is no ad screen: show() opens
 * and closes the ad at once, and logs each load and show under the tag "Ads".
 */
public class InterstitialAd {
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Loads at once; the real SDK loads asynchronously and can fail.
        loaded = true;
        Log.i("Ads", "interstitial loaded");
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("Ads", "interstitial shown");
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
