package com.obsarix.antitheft.alarm.app;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the shown ad and loads the next one once it is closed or fails to show.
 */
public final class InterstitialShowCallback extends FullScreenContentCallback {
    public final Global.AppOpenAdManager adHolder;
    public final Global.OnAdActionListener callback;
    public final Activity activity;

    public InterstitialShowCallback(Global.AppOpenAdManager holder, NoOpAdCallback callback, Activity activity) {
        adHolder = holder;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        adHolder.appOpenAd = null;
        // Both the reference and the showing flag are reset before the reload, so the holder holds
        // no spent ad.
        adHolder.isShowingAd = false;

        Log.d("IntersAd3", "onAdDismissedFullScreenContent.");
        // The next ad is requested right after dismissal, so one may be ready for the next show.
        adHolder.loadAd(activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        adHolder.appOpenAd = null;
        adHolder.isShowingAd = false;

        Log.d("IntersAd3", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        // The failure path resets and reloads the same way as dismissal.
        adHolder.loadAd(activity);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("IntersAd3", "onAdShowedFullScreenContent.");
    }
}
