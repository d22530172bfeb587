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

import com.onesignal.o3_2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;

import fullscreen.FullScreenAd;
import initialization.AdsInitializer;
import utils.AlarmController;

public class GlobalTest extends AppTest {

    @Test
    public void startInitialisesTheAdsAndGivesThePushServiceItsId() {
        assertSame(app, AdsInitializer.getInstance().context);
        assertSame(app, o3_2.context);
        assertEquals(app.getString(R.string.one_signal_id), o3_2.appId);
    }

    @Test
    public void firstForegroundLoadsAnAppOpenAdAndALaterOneShowsAndReloadsIt() {
        // Android starts the manifest's androidx.startup provider with the app; Robolectric leaves it to the test.
        Robolectric.buildContentProvider(InitializationProvider.class).create(app.getPackageName() + ".androidx-startup");
        Global.AppOpenAdManager ads = Global.instance.appOpenAdManager;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            idle();
            FullScreenAd first = (FullScreenAd) ads.appOpenAd;
            assertNotNull(first);
            assertNull(first.contentCallback);

            toBackground(home);
            home.restart().resume();
            idle();
            assertTrue(first.contentCallback instanceof InterstitialShowCallback);
            assertFalse(ads.isShowingAd);
            assertNotNull(ads.appOpenAd);
            assertNotSame(first, ads.appOpenAd);
        } finally {
            // ProcessLifecycleOwner outlives this test: leave the process in the background.
            toBackground(home);
        }
    }

    private static void toBackground(ActivityController<MainActivity> home) {
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void appOpenAdRules() {
        Global global = Global.instance;
        Global.AppOpenAdManager ads = global.appOpenAdManager;
        FullScreenAd ad = new FullScreenAd();
        ads.appOpenAd = ad;
        ads.loadTime = new Date().getTime();

        AlarmController.isAlarmRunning = true;
        global.onMoveToForeground();
        AlarmController.isAlarmRunning = false;
        AlarmController.isAdSuppressed = true;
        global.onMoveToForeground();
        AlarmController.isAdSuppressed = false;
        prefs().putBoolean("app_open_ad_show", false);
        global.onMoveToForeground();
        assertNull(ad.contentCallback);

        // An ad loaded more than four hours ago is not shown; a fresh one is loaded instead.
        prefs().putBoolean("app_open_ad_show", true);
        ads.loadTime = new Date().getTime() - 4 * 60 * 60 * 1000 - 1000;
        global.onMoveToForeground();
        assertNull(ad.contentCallback);
        assertTrue(ads.isLoading);
        idle();
        FullScreenAd fresh = (FullScreenAd) ads.appOpenAd;
        assertNotSame(ad, fresh);
        global.onMoveToForeground();
        assertNotNull(fresh.contentCallback);
    }
}
