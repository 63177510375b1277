// Stand-in for the ad network's SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads;

/**
 * Receives the events of an ad; every event does nothing unless overridden.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
