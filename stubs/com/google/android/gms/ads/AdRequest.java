package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request; the stand-in loads need nothing from it.
 */
public class AdRequest {
    AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
