/*
 * Application class that starts analytics, the startup task, mobile ads and push notifications
 * when the process starts, then shows an app-open ad when the app comes to the foreground. It
 * tracks the last started activity through the activity lifecycle callbacks and hands it to
 * AppOpenAdManager, which loads an ad on demand and shows it only while it is fresh. Ads are
 * skipped while AlarmController reports a running alarm or suppression, or when the
 * app_open_ad_show preference is off.
 */
package com.obsarix.antitheft.alarm.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import java.util.Date;

import startup.StartupTask;

import utils.AlarmController;
import utils.AppPrefs;

public class Global extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set first in onCreate so that other code, including the AppPrefs call in onMoveToForeground,
     * can reach the application context statically.
     */
    public static Global instance;

    public AppOpenAdManager appOpenAdManager;
    public Activity currentActivity;

    @Override
    public void onActivityStarted(Activity activity) {
        // While an app-open ad is showing, activity starts are ignored, so currentActivity keeps
        // the screen the ad was opened over.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    public interface OnAdActionListener {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        FirebaseAnalytics.getInstance(Global.this);
        new StartupTask(Global.this);

        registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(Global.this, new EmptyAdCallback());


        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(Global.this);
        OneSignal.setAppId(getString(R.string.one_signal_id));
        OneSignal.promptForPushNotifications();

        // The process-wide lifecycle sends ON_START when the app as a whole becomes visible, and
        // that event drives onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAdManager = new AppOpenAdManager();



    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        // Show the ad (if available) when the app moves to foreground. Ignore if alarm is running.
        if (!AlarmController.isAlarmRunning && !AlarmController.isAdSuppressed && AppPrefs.getInstance(Global.instance).getBoolean("app_open_ad_show", true)) {
            // If no fresh ad is ready, this call only starts a load. The first foregrounding after
            // launch or after expiry shows nothing, and a later one shows the loaded ad.
            appOpenAdManager.showAdIfAvailable(
                    currentActivity,
                    new NoOpAdCallback());
        }
    }

    public final class AppOpenAdManager {
        public AppOpenAd appOpenAd = null;
        public boolean isLoading = false;
        public boolean isShowingAd = false;
        public long loadTime = 0;

        /** Request an ad. */
        public void loadAd(Activity activity) {
            // Prevents a second request while one is in flight, or while a fresh ad is already
            // held.
            if (isLoading || isAdAvailable()) {
                return;
            }
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(activity, getApplicationContext().getString(R.string.admob_apOpenAd_id), request, new InterstitialLoadCallback(this));
        }

        /**
         * The limit is 1000*60*60*4 = 14,400,000 ms. An ad loaded three hours ago (10,800,000 ms)
         * is usable; one loaded five hours ago (18,000,000 ms) counts as missing, so
         * showAdIfAvailable requests a new one.
         */
        public boolean isAdAvailable() {
            // A loaded ad is only used within four hours of loading
            return appOpenAd != null && (new Date().getTime() - loadTime < (1000l * 60 * 60 * 4));
        }

        /** Shows the ad if one is available and not already showing, otherwise loads one. */
        public void showAdIfAvailable(
                final Activity activity,
                final NoOpAdCallback onShowAdCompleteListener) {

            if (isShowingAd) {
                Log.d("IntersAd3", "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                loadAd(activity);
                return;
            }

            Log.d("IntersAd3", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new InterstitialShowCallback(AppOpenAdManager.this, onShowAdCompleteListener, activity));
            // The flag is raised before show, so onActivityStarted and repeated foreground events
            // during display leave the ad alone.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityPaused(Activity activity) {}
}
