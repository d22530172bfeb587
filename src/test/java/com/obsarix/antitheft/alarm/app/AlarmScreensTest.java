/*
 * Runs the same checks over the five alarm screens listed in SCREENS, each opened fresh under
 * Robolectric. Their switches store per-screen keys, Activate counts down and starts the matching
 * service, Stop ends a running service and its player, and back press finishes the screen with or
 * without an interstitial. The loops share one test's state, so each iteration resets what the one
 * before it changed.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForChargerAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForFullBatteryAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForMotionAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForPocketAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForWifiChangeAlarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import ads.InterstitialAdManager;
import utils.AlarmController;

public class AlarmScreensTest extends AppTest {

    /** The five alarm screens, each with its service and the prefix of its switches' keys. */
    private static final Object[][] SCREENS = {
            {MotionDetectionAlarmActivity.class, ForegroundServiceForMotionAlarm.class, "motion_detect"},
            {AntiPocketDetectActivity.class, ForegroundServiceForPocketAlarm.class, "anti_pocket_detect"},
            {ChargerDetectionAlarmActivity.class, ForegroundServiceForChargerAlarm.class, "charging_detect"},
            {WifiChangeDetectionAlarmActivity.class, ForegroundServiceForWifiChangeAlarm.class, "wifi_state_change"},
            {BatteryFullDetectionAlarmActivity.class, ForegroundServiceForFullBatteryAlarm.class, "full_battery_detect"},
    };

    @SuppressWarnings("unchecked")
    private static Activity open(Object[] screen) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and listeners are ready.
        return Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesStoreTheirOwnKeysAndShowThemAgain() {
        for (Object[] screen : SCREENS) {
            ((CompoundButton) open(screen).findViewById(R.id.flash_light_sw)).setChecked(true);
            // The flash switch writes prefix_flash_light at once while the vibrate key stays
            // unset, so each switch owns its own key.
            assertTrue(prefs().getBoolean(screen[2] + "_flash_light", false));
            assertFalse(prefs().getBoolean(screen[2] + "_VIBRATE", false));
            // A fresh screen reads the stored value back into its switch.
            Activity again = open(screen);
            assertTrue(((CompoundButton) again.findViewById(R.id.flash_light_sw)).isChecked());
            ((CompoundButton) again.findViewById(R.id.vibrate_sw)).setChecked(true);
            assertTrue(prefs().getBoolean(screen[2] + "_VIBRATE", false));
        }
    }

    @Test
    public void activateCountsSevenSecondsThenStartsTheServiceAndShowsStop() {
        for (Object[] screen : SCREENS) {
            // The previous iteration left the flag true, and clearing it lets each screen start
            // from Activate.
            AlarmController.isAlarmRunning = false;
            Activity activity = open(screen);
            assertEquals("Activate", text(activity, R.id.tv_blue_bg));
            activity.findViewById(R.id.tv_blue_bg).performClick();
            assertEquals(app.getString(R.string.Activating_Please_Wait), text(activity, R.id.tv_status));
            assertEquals(View.GONE, activity.findViewById(R.id.tv_blue_bg).getVisibility());
            // Two of the seven seconds pass: the counter reads 5 (7 − 2) and no service has been
            // started yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("5", text(activity, R.id.counting_tv));
            assertEquals(null, shadowOf(app).getNextStartedService());

            // Five more seconds complete the seven, and the matching service is the first one
            // queued as started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertTrue(AlarmController.isAlarmRunning);
            assertEquals(app.getString(R.string.Stop), text(activity, R.id.tv_blue_bg));
            assertEquals(app.getString(R.string.Activated_Tap_to_stop), text(activity, R.id.tv_status));
        }
    }

    @Test
    public void stopWhileItsServiceRunsStopsItAndItsPlayerAndShowsActivate() throws Exception {
        for (Object[] screen : SCREENS) {
            Class<?> service = (Class<?>) screen[1];
            // Creating the service sets up its static alarmPlayer, which is read here by
            // reflection.
            Robolectric.buildService(service.asSubclass(android.app.Service.class)).create();
            android.media.MediaPlayer player = (android.media.MediaPlayer) service.getField("alarmPlayer").get(null);
            player.start();
            // ActivityManager now reports the service as running, so the screen opens showing
            // Stop.
            running(service);
            Activity activity = open(screen);
            assertEquals(app.getString(R.string.Stop), text(activity, R.id.tv_blue_bg));

            activity.findViewById(R.id.tv_blue_bg).performClick();
            assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            // The click stops the player as well, not only the service.
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
            assertEquals("Activate", text(activity, R.id.tv_blue_bg));
        }
    }

    @Test
    public void stopWhenTheServiceIsGoneOnlyResetsTheScreen() {
        for (Object[] screen : SCREENS) {
            Activity activity = open(screen);
            ((TextView) activity.findViewById(R.id.tv_blue_bg)).setText(R.string.Stop);
            activity.findViewById(R.id.tv_blue_bg).performClick();
            // With no running service, nothing is stopped.
            assertEquals(null, shadowOf(app).getNextStoppedService());
            assertEquals("Activate", text(activity, R.id.tv_blue_bg));
        }
    }

    @Test
    public void backShowsTheLoadedInterstitialFirstWhenSwitchedOn() {
        for (Object[] screen : SCREENS) {
            Activity plain = open(screen);
            // Opening a screen has already loaded an interstitial, yet with the setting off, back
            // finishes the screen straight away.
            assertTrue(InterstitialAdManager.interstitialAd != null);
            plain.onBackPressed();
            assertTrue(plain.isFinishing());

            // Same check with the setting on: the screen still finishes, and the ad now has a
            // full-screen callback set.
            prefs().putBoolean("show_back_press_ad", true);
            Activity activity = open(screen);
            InterstitialAd ad = InterstitialAdManager.interstitialAd;
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertTrue(ad.fullScreenContentCallback != null);
            // Switched off again so the next screen's first check runs with the setting off.
            prefs().putBoolean("show_back_press_ad", false);
        }
    }
}
