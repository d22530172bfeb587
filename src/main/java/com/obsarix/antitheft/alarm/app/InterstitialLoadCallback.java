/*
 * Receives the result of an app-open ad load and writes it into the shared
 * Global.AppOpenAdManager: on success it stores the ad and a load timestamp, and on either outcome
 * it clears the isLoading flag.
 */
package com.obsarix.antitheft.alarm.app;

import android.util.Log;

import java.util.Date;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Stores the loaded ad in the holder and clears its loading flag.
 */
public final class InterstitialLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final Global.AppOpenAdManager adHolder;

    public InterstitialLoadCallback(Global.AppOpenAdManager holder) {
        adHolder = holder;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        adHolder.appOpenAd = ad;
        adHolder.isLoading = false;
        // loadTime holds epoch milliseconds from Date.getTime().
        adHolder.loadTime = (new Date()).getTime();
        Log.d("IntersAd3", "onAdLoaded.");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        adHolder.isLoading = false;
        Log.d("IntersAd3", "onAdFailedToLoad: " + loadAdError.getMessage());
    }
}
