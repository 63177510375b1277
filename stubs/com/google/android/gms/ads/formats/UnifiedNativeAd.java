// Stand-in for the ad network's SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads.formats;

/**
 * A native ad; the stand-in's ads carry only a headline.
 */
public class UnifiedNativeAd {
    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /** The stand-in's ads hold nothing to release. */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
