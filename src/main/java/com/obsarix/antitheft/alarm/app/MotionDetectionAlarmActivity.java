/*
 * Screen for arming and disarming the motion alarm and for storing its flash and vibrate choices.
 * onCreate picks the Stop or Activate look from utils.getAlarmMode(), where 2 means active.
 * Tapping Activate starts a 7000 ms ActivationCountdownTimer and shows the animation and counting
 * text. Tapping Stop halts the foreground service and its player, then restores the Activate look.
 * Back press shows a cached interstitial when "show_back_press_ad" is on, and the screen then
 * closes in onAdDismissed.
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
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForMotionAlarm;

import u2.ActivationCountdownTimer;

import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import utils.AlarmController;
import utils.AppPrefs;

public class MotionDetectionAlarmActivity extends AppCompatActivity implements InterstitialAdManager.AdCallback {
    public static final int INITIAL_STATE = 0;
    /**
     * The views whose visibility and text the two switchUi methods and the activate branch toggle.
     */
    public TextView actionButton, countingText, greyBackground, statusText;
    public LottieAnimationView animationView;
    public AlarmController utils;
    public SwitchCompat flashLightSwitch, vibrateSwitch;
    /**
     * Created on the first onResume, following the same lazy pattern as the home screen.
     */
    public InterstitialAdManager interstitialAd;

    /**
     * Re-reads both preferences on each resume. setChecked fires the listeners from onCreate only
     * when the state changes, and they then write back the value just read.
     */
    @Override
    public final void onResume() {
        super.onResume();

        flashLightSwitch.setChecked(
                AppPrefs.getInstance(MotionDetectionAlarmActivity.this)
                        .getBoolean("motion_detect_flash_light", false));
        vibrateSwitch.setChecked(
                AppPrefs.getInstance(MotionDetectionAlarmActivity.this)
                        .getBoolean("motion_detect_VIBRATE", false));
        if (interstitialAd == null) {
            Log.i("ads", "onResume: Ads Context was null now Found" + this.getClass().getName());
            interstitialAd = new InterstitialAdManager(this);
            interstitialAd.setAdCallback(this);
            if (InterstitialAdManager.interstitialAd == null) {
                Log.i("ads", "onResume: Inters Ad was null so called" + this.getClass().getName());
                interstitialAd.loadAd();
            }
        }
    }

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
     * Ads here are shown only from onBackPressed, so dismissal finishes the back action. Calling
     * super skips the overridden check, which prevents a second ad.
     */
    @Override
    public final void onAdDismissed() {

        super.onBackPressed();
    }

    /**
     * The armed look: the button reads Stop on a green circle, and the counting text and the
     * animation are hidden and stopped.
     */
    public final void switchUiToStopWithAnimation() {


        statusText.setText(R.string.Activated_Tap_to_stop);
        actionButton.setVisibility(View.VISIBLE);
        // The click handler compares the button text with R.string.Stop. This literal must match
        // that resource, or a tap on Stop falls into the activate branch.
        actionButton.setText("Stop");
        actionButton.setBackgroundResource(R.drawable.circle_bg_green);
        greyBackground.setVisibility(View.VISIBLE);
        countingText.setVisibility(View.GONE);
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();

    }

    /**
     * The disarmed look: the button reads Activate on a blue circle, with the counting text and
     * the animation hidden.
     */
    public final void switchUiToActivateAfterCountDown() {


        statusText.setText(R.string.Tap_to_Start);
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
        actionButton.setVisibility(View.VISIBLE);
        // Any text other than the Stop string makes the next tap start activation.
        actionButton.setText("Activate");
        actionButton.setBackgroundResource(R.drawable.circle_bg_blue);
        greyBackground.setVisibility(View.VISIBLE);
        countingText.setVisibility(View.GONE);

    }

    @Override
    public final void onBackPressed() {
        // Both conditions must hold: an ad must be cached and "show_back_press_ad" must be true,
        // and that preference defaults to false. Otherwise back behaves normally.
        if (InterstitialAdManager.interstitialAd != null
                && AppPrefs.getInstance(MotionDetectionAlarmActivity.this).getBoolean("show_back_press_ad", false)) {
            interstitialAd.showAd(this);
        } else {
            super.onBackPressed();
        }


    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_detection_alarm);
        utils = new AlarmController(this);

        // The native ad is requested once per creation here, not on each resume.
        new NativeAdLoader(this, findViewById(R.id.my_template)).loadAd();

        countingText = findViewById(R.id.counting_tv);
        actionButton = findViewById(R.id.tv_blue_bg);
        greyBackground = findViewById(R.id.tv_grey_bg);
        statusText = findViewById(R.id.tv_status);
        flashLightSwitch = findViewById(R.id.flash_light_sw);
        vibrateSwitch = findViewById(R.id.vibrate_sw);
        animationView = findViewById(R.id.animation_view);
        // Routes through onBackPressed, so the back arrow follows the same ad rule as the system
        // back key.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // state 2: the motion alarm is already active
        if (utils.getAlarmMode() == 2) {

            switchUiToStopWithAnimation();

        } else {
            switchUiToActivateAfterCountDown();

        }


        // Each switch writes its own key as soon as it changes. onResume reads the same keys back.
        flashLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AppPrefs.getInstance(MotionDetectionAlarmActivity.this)
                        .putBoolean("motion_detect_flash_light", isChecked);
            }
        });
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AppPrefs.getInstance(MotionDetectionAlarmActivity.this)
                        .putBoolean("motion_detect_VIBRATE", isChecked);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch depends on the button's current text, not on the alarm mode.
                if (actionButton.getText().toString().equals(getString(R.string.Stop))) {

                    // The service and its static player are stopped only when the mode is 2.
                    // Otherwise the tap just resets the look.
                    if (utils.getAlarmMode() == 2) {
                        stopService(new Intent(MotionDetectionAlarmActivity.this, ForegroundServiceForMotionAlarm.class));
                        ForegroundServiceForMotionAlarm.alarmPlayer.stop();
                    }


                    switchUiToActivateAfterCountDown();
                } else {
                    // The activation delay passed to ActivationCountdownTimer is 7000 ms.
                    statusText.setText(R.string.Activating_Please_Wait);
                    long time_delay = 7000;
                    new ActivationCountdownTimer(MotionDetectionAlarmActivity.this, time_delay).start();

                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    // Hiding the button with GONE stops it from taking a second tap while the
                    // countdown text is visible.
                    actionButton.setVisibility(View.GONE);
                    greyBackground.setVisibility(View.GONE);
                    countingText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
