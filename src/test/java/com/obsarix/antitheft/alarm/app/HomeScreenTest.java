/*
 * Drives MainActivity, the home screen, and checks where each tap leads: the feature tiles,
 * settings, the share icons, the PIN reminder, the intruder badge, the exit and rate dialogs and
 * the drawer toggle. Navigation is read from the shadow's queue of started activities, so each
 * read consumes one intent, and null means nothing was started. Interstitials are injected through
 * the static InterstitialAdManager.interstitialAd slot. A held ad lets a test see that the
 * requested screen opens only when the ad's dismiss callback fires.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.view.GravityCompat;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.InterstitialAdManager;
import utils.AlarmController;

public class HomeScreenTest extends AppTest {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.obsarix.antitheft.alarm.app";

    /**
     * Each call builds a new home screen through the full start-up lifecycle, so anything shown on
     * start-up is shown again.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pops the next queued start and returns its class name, or null when none is queued. Reading
     * twice in a row after one start therefore gives null the second time.
     */
    private static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** An interstitial that reports itself shown and stays up until the test closes it. */
    private static InterstitialAd heldAd() {
        InterstitialAd ad = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                // Only the shown callback fires. The dismiss callback is left for the test to
                // call, so whatever the tap asked for stays pending.
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        };
        // Placing the ad in the static slot makes it the loaded interstitial for the next tap that
        // qualifies.
        InterstitialAdManager.interstitialAd = ad;
        return ad;
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity home = home();
        // Tiles and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] tiles = {R.id.intruder_alert_ll_id, R.id.motion_detect_alert_ll_id, R.id.pocket_alert_ll_id,
                R.id.charger_detect_alert_ll_id, R.id.wifi_alert_ll_id, R.id.full_battery_detect_alert_ll_id};
        Class<?>[] screens = {IntruderAlertActivity.class, MotionDetectionAlarmActivity.class, AntiPocketDetectActivity.class,
                ChargerDetectionAlarmActivity.class, WifiChangeDetectionAlarmActivity.class, BatteryFullDetectionAlarmActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
        }
    }

    @Test
    public void onEveryNthTapALoadedInterstitialShowsFirstAndTheScreenOpensWhenItCloses() {
        MainActivity home = home();
        // With num_clicks_mod at 3, the third counted tap shows the ad: share is tap 1, the wifi
        // tile tap 2 and the motion tile tap 3.
        prefs().putInt("num_clicks_mod", 3);
        InterstitialAd ad = heldAd();
        // Share taps count too: this is tap 1.
        home.findViewById(R.id.share_via_link).performClick();
        // Discards the share chooser so that the next check sees only the tile's start.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.wifi_alert_ll_id).performClick();
        assertEquals(WifiChangeDetectionAlarmActivity.class.getName(), nextScreen(home));
        // On tap 2 the screen opens at once and the ad stays loaded for later.
        assertSame(ad, InterstitialAdManager.interstitialAd);

        home.findViewById(R.id.motion_detect_alert_ll_id).performClick();
        // Showing the ad clears the static slot, and the motion screen's start waits until the ad
        // closes.
        assertNull(InterstitialAdManager.interstitialAd);
        assertNull(nextScreen(home));
        ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
        assertEquals(MotionDetectionAlarmActivity.class.getName(), nextScreen(home));
    }

    @Test
    public void settingsItemOpensSettingsThroughTheInterstitialOnAnAdTap() {
        MainActivity home = home();
        // Before any ad is injected, settings opens at once.
        home.findViewById(R.id.action_settings).performClick();
        assertEquals(SettingActivity.class.getName(), nextScreen(home));

        InterstitialAd ad = heldAd();
        // With a held ad loaded, the settings tap starts nothing until the dismiss callback runs.
        home.findViewById(R.id.action_settings).performClick();
        assertNull(nextScreen(home));
        ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
        assertEquals(SettingActivity.class.getName(), nextScreen(home));
        // The marker is cleared: a later ad closing opens nothing.
        ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
        assertNull(nextScreen(home));
    }

    private void install(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        // Registers an activity in the package that accepts plain-text ACTION_SEND in the default
        // category, so a share intent aimed at that package resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /** Taps the share icon with no app, with only the second, then with the first installed. */
    private void assertShareFallsBack(int icon, String first, String second, int notInstalled) throws Exception {
        MainActivity home = home();
        // With activity checking on, Robolectric throws for an intent that nothing can handle
        // instead of recording it. This is what lets the screen reach its not-installed toast.
        shadowOf(app).checkActivities(true);
        home.findViewById(icon).performClick();
        assertEquals(app.getString(notInstalled), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        install(second);
        home.findViewById(icon).performClick();
        // Only the fallback package is installed, so the share goes there.
        assertEquals(second, shadowOf(home).getNextStartedActivity().getPackage());
        install(first);
        home.findViewById(icon).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        // Once the first package is installed, it is chosen over the fallback.
        assertEquals(first, sent.getPackage());
        // Only the ending is checked; any text before the store address may change freely.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));
    }

    @Test
    public void facebookShareTriesTheAppThenLiteThenToasts() throws Exception {
        assertShareFallsBack(R.id.share_on_fb, "com.facebook.katana", "com.facebook.lite", R.string.facebook_not_installed);
    }

    @Test
    public void whatsappShareTriesTheAppThenBusinessThenToasts() throws Exception {
        assertShareFallsBack(R.id.share_on_whatsapp, "com.whatsapp", "com.whatsapp.w4b", R.string.whatsapp_not_installed);
    }

    @Test
    public void shareViaLinkSendsTheMessageAndStoreLink() {
        MainActivity home = home();
        home.findViewById(R.id.share_via_link).performClick();
        // The send intent is wrapped in a chooser. Its text is the share message, a blank line,
        // then the store address.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.massage_for_share) + "\n\n" + STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pinReminderSetNowOpensPinSetupAndLaterDismissesIt() {
        // A controller is kept so the same screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.btn_set_pin_now).performClick();
        assertFalse(reminder.isShowing());
        assertEquals(PinCodeSetupActivity.class.getName(), nextScreen(controller.get()));

        // Pausing and resuming shows the reminder again, so the latest dialog is a fresh one to
        // dismiss with Later.
        controller.pause().resume();
        reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.btn_set_pin_later).performClick();
        assertFalse(reminder.isShowing());
        assertNull(nextScreen(controller.get()));
    }

    @Test
    public void pinReminderShowsUntilAPinIsSetAndRequired() {
        // A saved password alone still brings the reminder; only adding pin_req true stops it.
        prefs().editor.putString("password", "1234").commit();
        home();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Resetting forgets earlier dialogs, so the null check below sees only the second screen.
        ShadowDialog.reset();
        prefs().putBoolean("pin_req", true);
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void badgeCountsThePhotosTakenSinceTheListWasLastSeen() throws Exception {
        addPhoto("a.jpg");
        addPhoto("b.jpg");
        addPhoto("c.jpg");
        // Three photos with one already seen gives a badge of 3 − 1 = 2.
        prefs().putInt("num_of_intruders_previously", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = controller.get().findViewById(R.id.tv_badge_id);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // With the seen count raised to 3, resuming recounts: 3 − 3 = 0 hides the badge instead of
        // showing zero.
        prefs().putInt("num_of_intruders_previously", 3);
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void backShowsTheExitDialogWithANativeAdAndNoLeaves() {
        MainActivity home = home();
        // Back does not leave. It shows the exit dialog and sets the static exitDialogShown flag.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(AlarmController.exitDialogShown);
        // Idling lets the native ad load and be placed into the dialog's frame as a TemplateView.
        idle();
        assertTrue(((FrameLayout) exit.findViewById(R.id.fl_native_dialog)).getChildAt(0) instanceof TemplateView);
        assertFalse(home.isFinishing());

        // No closes the dialog, clears the flag and finishes the screen.
        exit.findViewById(R.id.btn_no).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(AlarmController.exitDialogShown);
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateFromTheExitDialogOpensTheMarketOnMoreThanThreeStarsAndLeaves() {
        MainActivity home = home();
        home.onBackPressed();
        // Rate in the exit dialog replaces it with the rate dialog. Setting 4 stars acts at once
        // through the rating change, with no submit button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        Intent market = shadowOf(home).getNextStartedActivity();
        // The market address is built from the package name, and the screen finishes after opening
        // it.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogRules() {
        MainActivity home = home();
        // No market app is registered, so with activity checking on the market intent cannot be
        // started.
        shadowOf(app).checkActivities(true);
        // No market app: a toast, and 3 stars or fewer open nothing.
        home.showRateDialog(0);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(5);
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
        home.showRateDialog(0);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(3);
        assertFalse(rate.isShowing());
        // There is still one toast: the 3-star rating closed the dialog without trying the market.
        assertEquals(1, ShadowToast.shownToastCount());
        // Without exit_on_close only the dialog closes; with it the screen finishes.
        home.showRateDialog(0);
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_later).performClick();
        assertFalse(rate.isShowing());
        assertFalse(home.isFinishing());
        // An argument of 1 makes closing the dialog finish the screen; here it is closed through a
        // low rating.
        home.showRateDialog(1);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(2);
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerToggleFollowsTheDrawerInRedAndVersionReadsOnePointOne() {
        MainActivity home = home();
        // The drawer arrow is tinted red_dark with SRC_ATOP. Its progress follows the drawer: 0
        // when closed, 1 once opened without animation.
        DrawerArrowDrawable arrow = (DrawerArrowDrawable) home.toolbar.getNavigationIcon();
        assertEquals(new PorterDuffColorFilter(app.getResources().getColor(R.color.red_dark), PorterDuff.Mode.SRC_ATOP),
                arrow.getPaint().getColorFilter());
        assertEquals(0f, arrow.getProgress(), 0f);
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        assertEquals(1f, arrow.getProgress(), 0f);
        assertEquals("1.1", ((TextView) home.findViewById(R.id.app_version_tv)).getText().toString());
    }
}
