/*
 * Checks the application's start-up and the app-open ad flow driven by Global's foreground
 * callback, using AppTest's shared app, preferences and idle helper. Start-up must hand the
 * application to the ad and push libraries, and the push id must come from resources. The app-open
 * ad manager is exercised two ways: through a real activity going to the background and back, and
 * by calling onMoveToForeground directly with its fields set by hand. Static AlarmController flags
 * and the app_open_ad_show preference decide whether a loaded ad is shown.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;

import utils.AlarmController;

public class GlobalTest extends AppTest {

    @Test
    public void startInitialisesTheAdsAndGivesThePushServiceItsId() {
        assertSame(app, MobileAds.context);
        assertSame(app, OneSignal.context);
        assertEquals(app.getString(R.string.one_signal_id), OneSignal.appId);
    }

    @Test
    public void firstForegroundLoadsAnAppOpenAdAndALaterOneShowsAndReloadsIt() {
        // Android starts the manifest's androidx.startup provider with the app; Robolectric leaves it to the test.
        Robolectric.buildContentProvider(InitializationProvider.class).create(app.getPackageName() + ".androidx-startup");
        Global.AppOpenAdManager ads = Global.instance.appOpenAdManager;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Idling lets the load started by the first foreground finish. The ad is stored but
            // not shown, which is why its callback is still null.
            idle();
            AppOpenAd first = ads.appOpenAd;
            assertNotNull(first);
            assertNull(first.fullScreenContentCallback);

            // Leaving and coming back counts as a later foreground, so the ad loaded the first
            // time is shown now.
            toBackground(home);
            home.restart().resume();
            idle();
            // Showing gave the first ad an InterstitialShowCallback. After idling, it is no longer
            // marked as showing, and a different ad object has taken its place.
            assertTrue(first.fullScreenContentCallback instanceof InterstitialShowCallback);
            assertFalse(ads.isShowingAd);
            assertNotNull(ads.appOpenAd);
            assertNotSame(first, ads.appOpenAd);
        } finally {
            // ProcessLifecycleOwner outlives this test: leave the process in the background.
            toBackground(home);
        }
    }

    /**
     * ProcessLifecycleOwner reports the move to the background only after a short delay, so a
     * second of main-looper time is let pass after stopping the only activity.
     */
    private static void toBackground(ActivityController<MainActivity> home) {
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void appOpenAdRules() {
        Global global = Global.instance;
        Global.AppOpenAdManager ads = global.appOpenAdManager;
        AppOpenAd ad = new AppOpenAd();
        ads.appOpenAd = ad;
        // A current load time makes the hand-set ad fresh, so each foreground call below would
        // show it unless something blocks it.
        ads.loadTime = new Date().getTime();

        // A running alarm, the suppression flag and app_open_ad_show set to false each block
        // showing on their own. Each flag is reset before the next case so that only one applies
        // at a time.
        AlarmController.isAlarmRunning = true;
        global.onMoveToForeground();
        AlarmController.isAlarmRunning = false;
        AlarmController.isAdSuppressed = true;
        global.onMoveToForeground();
        AlarmController.isAdSuppressed = false;
        prefs().putBoolean("app_open_ad_show", false);
        global.onMoveToForeground();
        assertNull(ad.fullScreenContentCallback);

        // An ad loaded more than four hours ago is not shown; a fresh one is loaded instead.
        prefs().putBoolean("app_open_ad_show", true);
        // Four hours is 14,400,000 ms; taking off another 1,000 ms puts the load one second past
        // the limit.
        ads.loadTime = new Date().getTime() - 4 * 60 * 60 * 1000 - 1000;
        global.onMoveToForeground();
        assertNull(ad.fullScreenContentCallback);
        assertTrue(ads.isLoading);
        idle();
        AppOpenAd fresh = ads.appOpenAd;
        assertNotSame(ad, fresh);
        // The newly loaded ad is fresh, so this foreground shows it and sets its callback.
        global.onMoveToForeground();
        assertNotNull(fresh.fullScreenContentCallback);
    }
}
