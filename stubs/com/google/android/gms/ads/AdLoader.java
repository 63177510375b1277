// Stand-in for the ad network's SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads from a network that fills every request: each ad is handed to the listener on
 * the main thread, and the loader stops loading as the last one is handed over.
 */
public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private boolean loading;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAds(AdRequest request, int count) {
        loading = true;
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Unlike the real SDK, which may deliver fewer ads or fail, this stub always delivers all
        // count.
        for (int i = 1; i <= count; i++) {
            final boolean last = i == count;
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    loading = !last;
                    nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad"));
                }
            });
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        /** Ads never fail here, so the failure listener is not kept. */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
