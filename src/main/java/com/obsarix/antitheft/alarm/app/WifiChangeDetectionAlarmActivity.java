/*
 * Screen for arming and disarming the Wi-Fi change alarm. onCreate binds the views, loads a native
 * ad and picks the activated or inactive look from AlarmController's mode. The blue button then
 * either stops ForegroundServiceForWifiChangeAlarm or starts an ActivationTimer. The flash and
 * vibrate switches save to AppPrefs under wifi_state_change_* keys that onResume reads back.
 * onResume also builds the interstitial manager that onBackPressed uses, and as the manager's
 * AdCallback this class closes the screen when a back-press ad is dismissed.
 */
package com.obsarix.antitheft.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForWifiChangeAlarm;
import com.google.android.ads.nativetemplates.TemplateView;

import timers.ActivationTimer;

import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import utils.AlarmController;
import utils.AppPrefs;

public class WifiChangeDetectionAlarmActivity extends AppCompatActivity implements InterstitialAdManager.AdCallback {
    public static final int INITIAL_STATE = 0;
    /**
     * Mode value from AlarmController.getAlarmMode() that this screen treats as armed; any other
     * value shows the inactive look.
     */
    private static final int ACTIVATED_STATE = 4;
    public TextView countingText, greyBgTvStatus, blueBgTvStatus, tvStatus;
    public LottieAnimationView animationView;
    public AlarmController alarmController;
    public SwitchCompat flashLightSwitch, vibrateSwitch;
    /**
     * Created on the first onResume and kept for the life of this activity; onBackPressed uses it
     * to show the ad.
     */
    public InterstitialAdManager mInterstitialAdManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_change_detection_alarm);
        alarmController = new AlarmController(this);

        TemplateView template = findViewById(R.id.my_template);
        NativeAdLoader nativeAdLoader = new NativeAdLoader(this, template);
        nativeAdLoader.loadAd();

        flashLightSwitch = findViewById(R.id.flash_light_sw);
        vibrateSwitch = findViewById(R.id.vibrate_sw);
        countingText = findViewById(R.id.counting_tv);
        blueBgTvStatus = findViewById(R.id.tv_blue_bg);
        greyBgTvStatus = findViewById(R.id.tv_grey_bg);
        tvStatus = findViewById(R.id.tv_status);
        animationView = findViewById(R.id.animation_view);

        // Routes the back icon through onBackPressed, so it gets the same ad handling as the
        // system back key.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (alarmController.getAlarmMode() == ACTIVATED_STATE) {
            showActivatedState();
        } else {
            showInactiveState();
        }
        flashLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The key is built as mode plus suffix, giving wifi_state_change_flash_light,
                // which must match the key onResume reads.
                String mode = "wifi_state_change";
                AppPrefs.getInstance(WifiChangeDetectionAlarmActivity.this).putBoolean(mode + "_flash_light", isChecked);
            }
        });
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Gives wifi_state_change_VIBRATE, matching the read in onResume.
                String mode = "wifi_state_change";
                AppPrefs.getInstance(WifiChangeDetectionAlarmActivity.this).putBoolean(mode + "_VIBRATE", isChecked);
            }
        });

        blueBgTvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its state: showActivatedState sets it to Stop and
                // showInactiveState to Activate, so any text other than Stop takes the activation
                // path.
                if (blueBgTvStatus.getText().toString().equals("Stop")) {
                    // The service and its static player are touched only when the stored mode says
                    // the alarm is armed; otherwise only the UI is reset.
                    if (alarmController.getAlarmMode() == ACTIVATED_STATE) {
                        stopService(new Intent(WifiChangeDetectionAlarmActivity.this, ForegroundServiceForWifiChangeAlarm.class));
                        ForegroundServiceForWifiChangeAlarm.alarmPlayer.stop();
                    }
                    showInactiveState();
                } else {
                    // Both buttons are hidden during the countdown, so no second tap can start
                    // another timer; nothing in this listener makes them visible again.
                    tvStatus.setText(R.string.Activating_Please_Wait);
                    new ActivationTimer(WifiChangeDetectionAlarmActivity.this, 7000).start();
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    blueBgTvStatus.setVisibility(View.GONE);
                    greyBgTvStatus.setVisibility(View.GONE);
                    countingText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();


        // The change listeners were attached in onCreate, so these setChecked calls write the same
        // stored value back to AppPrefs; both switches default to off.
        flashLightSwitch.setChecked(AppPrefs.getInstance(this).getBoolean("wifi_state_change_flash_light", false));
        vibrateSwitch.setChecked(AppPrefs.getInstance(this).getBoolean("wifi_state_change_VIBRATE", false));
        // Builds the manager once per activity instance and requests a load only when the static
        // InterstitialAdManager.interstitialAd holds no ad.
        if (mInterstitialAdManager == null) {
            Log.i("ads", "onResume: Ads Context was null now Found" + getClass().getName());
            mInterstitialAdManager = new InterstitialAdManager(this);
            mInterstitialAdManager.setAdCallback(this);
            if (InterstitialAdManager.interstitialAd == null) {
                Log.i("ads", "onResume: Inters Ad was null so called" + getClass().getName());
                mInterstitialAdManager.loadAd();
            }
        }
    }

    /**
     * Both state methods set the same views and differ in status text, button label and
     * background; the label is what the blue button's click handler reads.
     */
    public final void showInactiveState() {
        tvStatus.setText(R.string.Tap_to_Start);
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
        blueBgTvStatus.setVisibility(View.VISIBLE);
        blueBgTvStatus.setText("Activate");
        blueBgTvStatus.setBackgroundResource(R.drawable.circle_bg_blue);
        greyBgTvStatus.setVisibility(View.VISIBLE);
        countingText.setVisibility(View.GONE);
    }

    public final void showActivatedState() {
        tvStatus.setText(R.string.Activated_Tap_to_stop);
        blueBgTvStatus.setVisibility(View.VISIBLE);
        blueBgTvStatus.setText("Stop");
        blueBgTvStatus.setBackgroundResource(R.drawable.circle_bg_green);
        greyBgTvStatus.setVisibility(View.VISIBLE);
        countingText.setVisibility(View.GONE);
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }

    @Override
    public final void onBackPressed() {
        // The ad path is taken only with a loaded ad and the "show_back_press_ad" flag on; the
        // screen then closes in onAdDismissed.
        if (InterstitialAdManager.interstitialAd != null && AppPrefs.getInstance(this).getBoolean("show_back_press_ad", false)) {
            mInterstitialAdManager.showAd(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shown, loaded and load-failure events need no action here; only dismissal matters.
     */
    @Override
    public final void onAdShown() {

    }

    @Override
    public final void onAdFailedToLoad() {

    }

    @Override
    public final void onAdLoaded() {

    }

    /**
     * Calls the superclass back handling directly, skipping this class's onBackPressed so the ad
     * is not offered again, and closes the screen.
     */
    @Override
    public final void onAdDismissed() {
        super.onBackPressed();
    }
}
