// Stand-in for the ad network's SDK, which no registry here serves: not the real library.
package com.google.android.gms.ads;

/**
 * A request for ads; it carries nothing, since the stand-in fills every request.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
