/*
 * onCreate inflates the subclass layout and loads a native ad. It then shows the activated or the
 * idle look by comparing AlarmController's running mode with the subclass mode. The action
 * button's label decides what a tap does: Stop stops the service and its player, and any other
 * label starts a 7-second ArmingCountDownTimer that starts the service and then calls
 * showActivatedState. The flash and vibrate switches save to AppPrefs under prefixed keys and are
 * reloaded in onResume. Back may first show the shared interstitial, and the real back then
 * happens in onAdDismissed.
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
import com.google.android.ads.nativetemplates.TemplateView;

import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import timers.ArmingCountDownTimer;

import utils.AlarmController;
import utils.AppPrefs;

/**
 * An alarm screen like the charger one, for the alarm a subclass names: its layout, its service, the
 * mode AlarmController reports while that service runs, and the prefix of its switches' keys.
 */
public abstract class DetectionAlarmActivity extends AppCompatActivity implements InterstitialAdManager.AdCallback {

    /**
     * The layout inflated in onCreate, which must contain every view id looked up there.
     */
    public final int layout;
    public final Class<?> service;
    /**
     * The mode getAlarmMode returns while this screen's service runs. The equality test picks the
     * look in onCreate and decides whether Stop stops the service.
     */
    public final int activatedState;
    /**
     * Switch keys are this prefix plus "_flash_light" or "_VIBRATE", for example
     * "anti_pocket_detect_flash_light".
     */
    public final String prefsPrefix;

    public AlarmController alarmState;
    public SwitchCompat flashLightSwitch, vibrateSwitch;
    public TextView countdownText, actionButton, hintText, statusText;
    public LottieAnimationView animationView;
    public InterstitialAdManager adManager;

    public DetectionAlarmActivity(int layout, Class<?> service, int activatedState, String prefsPrefix) {
        this.layout = layout;
        this.service = service;
        this.activatedState = activatedState;
        this.prefsPrefix = prefsPrefix;
    }

    /** Stops the service's alarm player. */
    public abstract void stopPlayer();

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, not only in onCreate. setChecked here also fires the listeners
        // set in onCreate, which write the same values back.
        flashLightSwitch.setChecked(AppPrefs.getInstance(this).getBoolean(prefsPrefix + "_flash_light", false));
        vibrateSwitch.setChecked(AppPrefs.getInstance(this).getBoolean(prefsPrefix + "_VIBRATE", false));
        // Created on the first resume, which comes before any back press can use it in
        // onBackPressed.
        if (adManager == null) {
            Log.i("ads", "onResume: Ads Context was null now Found" + this.getClass().getName());
            adManager = new InterstitialAdManager(this);
            adManager.setAdCallback(this);
            // The interstitial is static and shared by all screens, so a new one is requested only
            // when none is waiting.
            if (InterstitialAdManager.interstitialAd == null) {
                adManager.loadAd();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        alarmState = new AlarmController(this);
        // The layout must contain a TemplateView with the id my_template, which hides itself when
        // no ad loads.
        new NativeAdLoader(this, (TemplateView) findViewById(R.id.my_template)).loadAd();

        flashLightSwitch = findViewById(R.id.flash_light_sw);
        vibrateSwitch = findViewById(R.id.vibrate_sw);
        countdownText = findViewById(R.id.counting_tv);
        actionButton = findViewById(R.id.tv_blue_bg);
        hintText = findViewById(R.id.tv_grey_bg);
        statusText = findViewById(R.id.tv_status);
        animationView = findViewById(R.id.animation_view);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Mode 0, or any other alarm's mode, shows the idle look.
        if (alarmState.getAlarmMode() == activatedState) {
            showActivatedState();
        } else {
            showIdleState();
        }

        flashLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.getInstance(DetectionAlarmActivity.this).putBoolean(prefsPrefix + "_flash_light", isChecked);
            }
        });
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.getInstance(DetectionAlarmActivity.this).putBoolean(prefsPrefix + "_VIBRATE", isChecked);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label carries the state: it is Stop only after showActivatedState, and
                // showIdleState sets it to "Activate".
                if (actionButton.getText().toString().equals(getString(R.string.Stop))) {
                    // Stops the service only when this screen's own alarm runs, so this button
                    // cannot end another mode's service. The look resets either way.
                    if (alarmState.getAlarmMode() == activatedState) {
                        stopService(new Intent(DetectionAlarmActivity.this, service));
                        stopPlayer();
                    }
                    showIdleState();
                } else {
                    statusText.setText(getString(R.string.Activating_Please_Wait));
                    // 7000 ms with 1000 ms ticks shows (7000+999)/1000 = 7 first, then counts
                    // down. At the end the service starts and showActivatedState runs.
                    new ArmingCountDownTimer(DetectionAlarmActivity.this, countdownText, service, 7000,
                            DetectionAlarmActivity.this::showActivatedState).start();
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    // Hiding the button during the countdown keeps a second tap from starting
                    // another timer.
                    actionButton.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                    countdownText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Also runs as the timer's onArmed callback. It restores the button and hides the countdown
     * and the animation.
     */
    public void showActivatedState() {
        statusText.setText(getString(R.string.Activated_Tap_to_stop));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.Stop);
        actionButton.setBackgroundResource(R.drawable.circle_bg_green);
        hintText.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }

    public void showIdleState() {
        statusText.setText(getString(R.string.Tap_to_Start));
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
        actionButton.setVisibility(View.VISIBLE);
        // This literal must differ from the R.string.Stop text, because the click handler branches
        // on the label.
        actionButton.setText("Activate");
        actionButton.setBackgroundResource(R.drawable.circle_bg_blue);
        hintText.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Shows the ad only when one is loaded and the "show_back_press_ad" pref is true (false
        // when unset). Otherwise the screen goes back at once.
        if (InterstitialAdManager.interstitialAd != null && AppPrefs.getInstance(this).getBoolean("show_back_press_ad", false)) {
            // The real back waits for onAdDismissed, which also runs when the ad fails to show.
            adManager.showAd(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdDismissed() {
        // Calls super directly, skipping this class's onBackPressed, so the ad is not shown a
        // second time.
        super.onBackPressed();
    }

    @Override
    public void onAdFailedToLoad() {
    }

    @Override
    public void onAdShown() {
    }
}
