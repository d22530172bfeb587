package com.obsarix.antitheft.alarm.app;

import android.util.Log;

import java.util.Date;

import adsdk.AdLoadFailure;

import fullscreen.FullScreenAd;

/**
 * Stores the loaded ad in the holder and clears its loading flag.
 */
public final class InterstitialLoadCallback extends FullScreenAd.LoadCallback {
    public final Global.AppOpenAdManager adHolder;

    public InterstitialLoadCallback(Global.AppOpenAdManager holder) {
        adHolder = holder;
    }

    /**
     * The loaded ad goes into the holder; loadTime is in epoch milliseconds.
     */
    @Override
    public final void onAdLoaded(Object loadedAd) {
        FullScreenAd ad = (FullScreenAd) loadedAd;
        adHolder.appOpenAd = ad;
        // isLoading is cleared here and on failure, so the flag never stays set after a load
        // attempt ends.
        adHolder.isLoading = false;
        adHolder.loadTime = (new Date()).getTime();
        Log.d("IntersAd3", "onAdLoaded.");
    }

    @Override
    public final void onAdFailedToLoad(AdLoadFailure loadAdError) {
        adHolder.isLoading = false;
        Log.d("IntersAd3", "onAdFailedToLoad: " + loadAdError.message);
    }
}
