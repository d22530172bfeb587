/*
 * Home screen that opens six alarm screens and a settings screen from tiles and a toolbar menu
 * item, sometimes showing an interstitial ad first. A click counter shared through AlarmController
 * and the "num_clicks_mod" preference decide when the ad shows. When it does, lastClickedId keeps
 * the target so that onAdDismissed can open it later. onResume shows a PIN reminder when no PIN is
 * stored or the PIN preference is off, stores the number of entries in the intruder picture
 * folder, and shows how many exceed the earlier stored count as a badge. Three share buttons send
 * a store link as text, and back press opens an exit dialog holding a native ad.
 */
package com.obsarix.antitheft.alarm.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import u2.ExitDismissListener;
import u2.ExitNoClickListener;
import u2.ExitRateClickListener;
import u2.SetPinLaterClickListener;
import u2.SetPinNowClickListener;

import ads.ExitNativeAdLoader;
import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import utils.AlarmController;
import utils.AppPrefs;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, InterstitialAdManager.AdCallback {
    public Toolbar toolbar;
    /**
     * Created in onCreate. RatingChangeListener reads it to get a context for launching the store
     * page.
     */
    public AlarmController utils;
    public int pendingAction = 0;
    public DrawerLayout drawerLayout;
    /**
     * The manager for this activity, created on the first onResume. It is distinct from the static
     * InterstitialAdManager.interstitialAd, whose non-null value each click checks before showing
     * an ad.
     */
    public InterstitialAdManager interstitialAd;
    /**
     * Holds the tile id, or 11 for the settings menu item, whose screen onAdDismissed must open. The
     * value 11 must not equal any R.id used there.
     */
    public int lastClickedId = 0;
    /**
     * Shows the new-intruder count from getNewIntruderCount, and is hidden when that count is zero
     * or less.
     */
    public TextView badgeText;
    /** The PIN reminder on screen, so a later resume does not stack another on it. */
    public Dialog pinReminderDialog;

    /**
     * Every tap, including share buttons and unmatched ids, increments the shared counter before
     * the switch. Shares therefore shift which later tile tap gets an ad. For example, with the
     * modulus at 2, a share tap makes the count 1, and the next tile tap makes it 2 and shows the
     * ad.
     */
    @Override
    public void onClick(View view) {
        AlarmController.clickCount++;
        Intent intent;
        // Stored for every view. Share ids match no case in onAdDismissed, so nothing opens for
        // them.
        lastClickedId = view.getId();
        switch (view.getId()) {
            case R.id.intruder_alert_ll_id:
                // An ad shows only if one is already cached and the click count is a multiple of
                // "num_clicks_mod" (default 2). For example, with 2 the 2nd, 4th and 6th clicks
                // show it. The stored value must be non-zero, since % by 0 throws
                // ArithmeticException. Returning here leaves navigation to onAdDismissed.
                if (InterstitialAdManager.interstitialAd != null
                        && AlarmController.clickCount % AppPrefs.instance.getInt("num_clicks_mod", 2) == 0) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    intent = new Intent(this, IntruderAlertActivity.class);
                    break;
                }
            // The same ad rule as the intruder tile. The six tile cases differ only in their
            // target screen.
            case R.id.motion_detect_alert_ll_id:
                if (InterstitialAdManager.interstitialAd != null
                        && AlarmController.clickCount % AppPrefs.instance.getInt("num_clicks_mod", 2) == 0) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    intent = new Intent(this, MotionDetectionAlarmActivity.class);
                    break;
                }
            case R.id.charger_detect_alert_ll_id:
                if (InterstitialAdManager.interstitialAd != null
                        && AlarmController.clickCount % AppPrefs.instance.getInt("num_clicks_mod", 2) == 0) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    intent = new Intent(this, ChargerDetectionAlarmActivity.class);
                    break;
                }
            case R.id.full_battery_detect_alert_ll_id:
                if (InterstitialAdManager.interstitialAd != null
                        && AlarmController.clickCount % AppPrefs.instance.getInt("num_clicks_mod", 2) == 0) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    intent = new Intent(this, BatteryFullDetectionAlarmActivity.class);
                    break;
                }
            case R.id.pocket_alert_ll_id:
                if (InterstitialAdManager.interstitialAd != null
                        && AlarmController.clickCount % AppPrefs.instance.getInt("num_clicks_mod", 2) == 0) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    intent = new Intent(this, AntiPocketDetectActivity.class);
                    break;
                }
            case R.id.wifi_alert_ll_id:
                if (InterstitialAdManager.interstitialAd != null
                        && AlarmController.clickCount % AppPrefs.instance.getInt("num_clicks_mod", 2) == 0) {
                    interstitialAd.showAd(this);
                    return;
                } else {
                    intent = new Intent(this, WifiChangeDetectionAlarmActivity.class);
                    break;
                }
            // Sends the share text plus the store link to one named package. If no activity
            // resolves, it retries with a second package and shows a toast only when that also
            // fails. The outer catch takes only ActivityNotFoundException, while the inner one
            // takes any Exception.
            case R.id.share_on_fb:
                {
                    String BODY = getString(R.string.massage_for_share);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.facebook.katana");
                    sendIntent
                            .putExtra(Intent.EXTRA_TEXT,
                                    BODY + "\n\n" + "https://play.google.com/store/apps/details?id=" + "com.obsarix.antitheft.alarm.app");
                    try {
                        startActivity(sendIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        try {
                            sendIntent.setPackage("com.facebook.lite");
                            startActivity(sendIntent);
                        } catch (Exception e) {
                            Toast.makeText(this, R.string.facebook_not_installed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Each non-tile case returns here, because intent is assigned only in the tile
                    // branches and Java requires it to be definitely assigned before the
                    // startActivity call at the end.
                    return;
                }
            case R.id.share_via_link:
                {
                    String SHARE_NAME = getString(R.string.app_name_2);
                    String BODY = getString(R.string.massage_for_share);
                    AlarmController.shareApp(this, SHARE_NAME, BODY);
                    return;
                }
            // The same two-step fallback as the first share case. Here the link is built from
            // getPackageName() instead of a fixed id, and a toast appears only when neither
            // package resolves.
            case R.id.share_on_whatsapp:
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + getString(R.string.detect_and_ring_on_touch) + "\n \n" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    try {
                        startActivity(sendIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        sendIntent.setPackage("com.whatsapp.w4b");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + getString(R.string.detect_and_ring_on_touch) + "\n \n" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                        try {
                            startActivity(sendIntent);
                        } catch (android.content.ActivityNotFoundException ex0) {
                            Toast.makeText(this, R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
            default:
                return;
        }
        // Reached only by a tile tap that did not show an ad.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every registered view routes to onClick above. Any view whose id has no case there
        // returns from the default branch.
        findViewById(R.id.share_via_link).setOnClickListener(this);
        findViewById(R.id.share_on_fb).setOnClickListener(this);
        findViewById(R.id.share_on_whatsapp).setOnClickListener(this);
        badgeText = findViewById(R.id.tv_badge_id);
        findViewById(R.id.intruder_alert_ll_id).setOnClickListener(this);
        findViewById(R.id.motion_detect_alert_ll_id).setOnClickListener(this);
        findViewById(R.id.pocket_alert_ll_id).setOnClickListener(this);
        findViewById(R.id.charger_detect_alert_ll_id).setOnClickListener(this);
        findViewById(R.id.wifi_alert_ll_id).setOnClickListener(this);
        findViewById(R.id.full_battery_detect_alert_ll_id).setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.red_dark));
        setSupportActionBar(toolbar);
        // AppPrefs.getInstance runs here, before the toolbar listener, which reads
        // AppPrefs.instance directly.
        AppPrefs prefs = AppPrefs.getInstance(this);
        boolean override_theme = prefs.getBoolean("req_theme", false);
        // setDefaultNightMode applies app-wide, so the "req_theme" choice affects every screen,
        // not just this one.
        AppCompatDelegate.setDefaultNightMode(override_theme ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // The settings item follows the same counter and ad rule as the tiles. Returning false
        // reports the click as not consumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                AlarmController.clickCount++;
                // Marker for the settings item, matched in onAdDismissed.
                lastClickedId = 11;
                if (InterstitialAdManager.interstitialAd != null
                        && AlarmController.clickCount % AppPrefs.instance.getInt("num_clicks_mod", 2) == 0) {
                    interstitialAd.showAd(MainActivity.this);
                } else {
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    // Cleared after a direct open, so a later onAdDismissed matches no case for
                    // it.
                    lastClickedId = 0;
                }
                return false;
            }
        });
        utils = new AlarmController(this);
        getNewIntruderCount();
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView nav = findViewById(R.id.nav_view);
        // Creating the ActionBarDrawerToggle instance
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        // register the toggle as drawer listener and sync its indicator with the drawer state
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Tints the drawer arrow the same red as the toolbar title.
        toggle.getDrawerArrowDrawable().setColorFilter(getResources().getColor(R.color.red_dark), PorterDuff.Mode.SRC_ATOP);

        // Selecting any navigation item only closes the drawer; see onNavigationItemSelected.
        nav.setNavigationItemSelectedListener(this);
        ((TextView) findViewById(R.id.app_version_tv)).setText("1.1");
    }

    /**
     * The steps run in this order: PIN reminder, intruder count refresh, badge, native ad,
     * interstitial setup. super.onResume is called last.
     */
    @Override
    protected void onResume() {

        final String userPin = AppPrefs.getInstance(MainActivity.this).getString("password", "");
        boolean is_pin_req = AppPrefs.getInstance(MainActivity.this).getBoolean("pin_req", false);
        // SHOW REMINDER TO SET PIN
        if ((userPin.isEmpty() || !is_pin_req) && (pinReminderDialog == null || !pinReminderDialog.isShowing())) {
            final Dialog my_dialog = new Dialog(MainActivity.this);
            pinReminderDialog = my_dialog;
            my_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Window.requestFeature must run before setContentView, or the platform throws.
            my_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            my_dialog.setContentView(R.layout.custom_pin_set_dialog);
            // Back press and outside touches do not close this dialog. Only the two button
            // listeners receive it.
            my_dialog.setCancelable(false);
            my_dialog.show();
            my_dialog.findViewById(R.id.btn_set_pin_now)
                    .setOnClickListener(new SetPinNowClickListener(MainActivity.this, my_dialog));
            my_dialog.findViewById(R.id.btn_set_pin_later).setOnClickListener(new SetPinLaterClickListener(my_dialog));
        }
        String foldername = "IntruderSelfies";
        // The folder is "IntruderSelfies" under the shared public Pictures directory.
        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        try {
            File intruderFolder = new File(file_path, foldername);
            // listFiles returns every entry, including any subfolders. It returns null when the
            // path is not a directory or cannot be read.
            File[] files = intruderFolder.listFiles();
            if (files == null) {
                // On null, the stored fresh count keeps its last value, so the badge uses the
                // previous number.
                Log.d("FilesXXX", "Size: " + "NUll");
            } else {
                AppPrefs.getInstance(this).putInt("num_of_intruders_fresh", files.length);
            }
        } catch (Exception e) {
            Log.d("FilesXXX", "Error :" + e);
        }
        // The result is fresh minus previous. For example, with 5 and 3 the badge shows "2". A
        // result of zero or below hides the badge.
        if (getNewIntruderCount() > 0) {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText("" + getNewIntruderCount());
        } else {
            badgeText.setVisibility(View.GONE);
        }
        // A new native ad is requested on every resume into the my_template view.
        new NativeAdLoader(this, findViewById(R.id.my_template)).loadAd();
        // One manager is created per activity instance. A load is requested only when the static
        // interstitialAd, shared across screens, holds nothing.
        if (interstitialAd == null) {
            Log.i("ads", "onResume: Ads Context was null now Found" + this.getClass().getName());
            interstitialAd = new InterstitialAdManager(this);
            interstitialAd.setAdCallback(this);
            if (InterstitialAdManager.interstitialAd == null) {
                Log.i("ads", "onResume: Inters Ad was null so called" + this.getClass().getName());
                interstitialAd.loadAd();
            }
        }
        super.onResume();
    }

    /**
     * The four callbacks are required by AdCallback. Only onAdDismissed acts.
     */
    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdFailedToLoad() {
    }

    @Override
    public final void onAdShown() {
    }

    /**
     * Opens the screen recorded in lastClickedId before the ad showed. Tile ids stay in the field
     * until the next click overwrites them; only case 11 clears it. The value 0, or a share id,
     * matches no case and opens nothing.
     */
    @Override
    public final void onAdDismissed() {
        switch (lastClickedId) {
            case R.id.intruder_alert_ll_id:

                startActivity(new Intent(this, IntruderAlertActivity.class));
                break;
            case 11:
                startActivity(new Intent(this, SettingActivity.class));
                lastClickedId = 0;
                break;
            case R.id.motion_detect_alert_ll_id:
                startActivity(new Intent(this, MotionDetectionAlarmActivity.class));
                break;
            case R.id.charger_detect_alert_ll_id:
                startActivity(new Intent(this, ChargerDetectionAlarmActivity.class));
                break;
            case R.id.full_battery_detect_alert_ll_id:
                startActivity(new Intent(this, BatteryFullDetectionAlarmActivity.class));
                break;
            case R.id.pocket_alert_ll_id:
                startActivity(new Intent(this, AntiPocketDetectActivity.class));
                break;
            case R.id.wifi_alert_ll_id:
                startActivity(new Intent(this, WifiChangeDetectionAlarmActivity.class));
                break;
        }
    }

    /**
     * Both counts default to 0. The result is negative when the previous count exceeds the fresh
     * one, and onResume treats that as no badge.
     */
    public int getNewIntruderCount() {
        return (AppPrefs.getInstance(MainActivity.this).getInt("num_of_intruders_fresh", 0))
                - (AppPrefs.getInstance(MainActivity.this).getInt("num_of_intruders_previously", 0));
    }


    /**
     * With exit_on_close equal to 1, a rating or a tap on Later also finishes this activity. Any
     * other value only closes the dialog. A rating above 3 additionally opens the store page.
     */
    public final void showRateDialog(final int exit_on_close) {

        final Dialog my_dialog = new Dialog(MainActivity.this);

        my_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        my_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        my_dialog.setContentView(R.layout.custom_rateus_dialog);
        // Cancelable, so back press or an outside touch closes it without finishing, and the
        // dismiss listener then does nothing.
        my_dialog.setCancelable(true);
        my_dialog.show();

        RatingBar rating_bar = my_dialog.findViewById(R.id.rating_bar);

        rating_bar.setOnRatingBarChangeListener(new RatingChangeListener(exit_on_close, my_dialog, this));
        my_dialog.findViewById(R.id.btn_later).setOnClickListener(new RateLaterClickListener(exit_on_close, my_dialog, this));
        my_dialog.setOnDismissListener(new RateDialogDismissListener());

    }

    /**
     * super is not called, so each back press only opens a new exit dialog and never finishes the
     * activity directly here.
     */
    @Override
    public final void onBackPressed() {
        final Dialog my_dialog = new Dialog(this);
        my_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        my_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        my_dialog.setContentView(R.layout.custom_backpress_dialog);
        my_dialog.setCancelable(true);
        my_dialog.show();
        FrameLayout frameLayout = my_dialog.findViewById(R.id.fl_native_dialog);
        AlarmController.exitDialogShown = true;
        // The native ad loads into the dialog's frame, using the dialog's own context.
        new ExitNativeAdLoader(this, my_dialog.getContext(), frameLayout).loadAd();
        my_dialog.findViewById(R.id.btn_no).setOnClickListener(new ExitNoClickListener(this, my_dialog));
        my_dialog.findViewById(R.id.btn_rate).setOnClickListener(new ExitRateClickListener(this, my_dialog));
        my_dialog.setOnDismissListener(new ExitDismissListener(this));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true marks the item as selected. No item opens a screen.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
