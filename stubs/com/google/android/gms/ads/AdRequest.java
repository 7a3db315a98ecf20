package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest. Ads are not rebuilt.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
