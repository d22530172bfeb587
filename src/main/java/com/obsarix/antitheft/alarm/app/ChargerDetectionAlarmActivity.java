/*
 * Screen for arming and disarming the charger alarm, with its flash-light and vibrate options and
 * with interstitial and native ads. onCreate binds the views and picks the idle or activated look
 * from AlarmController's mode. The action button then either stops
 * ForegroundServiceForChargerAlarm or starts an ActivationCountDownTimer while an animation runs.
 * The two switches are restored from AppPrefs in onResume and written back by their listeners. A
 * back press may first show an interstitial, and leaving then finishes in onAdDismissed once the
 * ad closes.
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
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForChargerAlarm;
import com.google.android.ads.nativetemplates.TemplateView;

import ads.InterstitialAdManager;
import ads.NativeAdLoader;

import ui.ActivationCountDownTimer;

import utils.AlarmController;
import utils.AppPrefs;

public class ChargerDetectionAlarmActivity extends AppCompatActivity implements InterstitialAdManager.AdCallback {

    /**
     * Built in onCreate; its getAlarmMode decides both how the screen first looks and whether
     * pressing Stop must shut down the running service.
     */
    public AlarmController alarmState;

    public SwitchCompat flashLightSwitch, vibrateSwitch;
    public TextView countdownText, actionButton, hintText, statusText;
    public LottieAnimationView animationView;

    public InterstitialAdManager adManager;

    public static final int STATE_IDLE = 0;

    @Override
    public void onResume() {
        super.onResume();

        // The switch listeners are attached in onCreate, which runs before this, so these
        // setChecked calls fire them and write the same stored values back to AppPrefs; both
        // switches default to off.
        flashLightSwitch.setChecked(AppPrefs.getInstance(ChargerDetectionAlarmActivity.this).getBoolean("charging_detect_flash_light", false));
        vibrateSwitch.setChecked(AppPrefs.getInstance(ChargerDetectionAlarmActivity.this).getBoolean("charging_detect_VIBRATE",false));


        // The manager is created once per activity instance and then kept. The loaded ad itself
        // lives in a static field of InterstitialAdManager, so an ad already loaded for another
        // screen is reused rather than requested again.
        if(adManager == null) {
            Log.i("ads","onResume: Ads Context was null now Found"+this.getClass().getName());
            adManager = new InterstitialAdManager(ChargerDetectionAlarmActivity.this);
            adManager.setAdCallback(this);

            if(InterstitialAdManager.interstitialAd == null) {
                Log.i("ads","onResume: Inters Ad was null so called"+this.getClass().getName());
                adManager.loadAd();
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charger_detection_alarm);

        alarmState = new AlarmController(ChargerDetectionAlarmActivity.this);



        TemplateView nativeTemplate = findViewById(R.id.my_template);
        NativeAdLoader nativeAdLoader = new NativeAdLoader(ChargerDetectionAlarmActivity.this, nativeTemplate);
        nativeAdLoader.loadAd();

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





        int currentState = alarmState.getAlarmMode();
        // State 3 means the charger alarm is already running
        if (currentState == 3) {
            showActivatedState();
        } else {
            showIdleState();
        }


        flashLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AppPrefs.getInstance(ChargerDetectionAlarmActivity.this).putBoolean("charging_detect_flash_light", isChecked);



            }
        });


        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                AppPrefs.getInstance(ChargerDetectionAlarmActivity.this).putBoolean("charging_detect_VIBRATE",isChecked);

            }
        });




        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String buttonText = actionButton.getText().toString();

                // The branch is chosen from the label that showActivatedState or showIdleState put
                // on the button, so those two methods and this comparison must stay in step.
                if (buttonText.equals(getString(R.string.Stop))) {

                    // The service is stopped and its player silenced only when the mode says the
                    // alarm is running; in any other mode, Stop just resets the screen to idle.
                    if (alarmState.getAlarmMode() == 3) {
                        Intent serviceIntent = new Intent(ChargerDetectionAlarmActivity.this, ForegroundServiceForChargerAlarm.class);
                        stopService(serviceIntent);
                        ForegroundServiceForChargerAlarm.alarmPlayer.stop();
                    }

                    showIdleState();

                } else {

                    // Activation is handed to ActivationCountDownTimer with the value 7000.
                    // Meanwhile the button and hint are hidden so the button can't be pressed
                    // again, and the countdown text and animation take their place.
                    statusText.setText(getString(R.string.Activating_Please_Wait));


                    new ActivationCountDownTimer(ChargerDetectionAlarmActivity.this, 7000).start();
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    actionButton.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                    countdownText.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Look of a running alarm: a green Stop button with the hint, the countdown hidden and the
     * animation stopped. The click handler tests this label.
     */
    public void showActivatedState() {

        statusText.setText(getString(R.string.Activated_Tap_to_stop));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("Stop");
        actionButton.setBackgroundResource(R.drawable.circle_bg_green);
        hintText.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }


    /**
     * Look of an unarmed alarm: a blue Activate button, the countdown hidden and the animation
     * stopped. It is used on first display and after Stop.
     */
    public void showIdleState() {

        statusText.setText(getString(R.string.Tap_to_Start));
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("Activate");
        actionButton.setBackgroundResource(R.drawable.circle_bg_blue);
        hintText.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);


    }


    @Override
    public void onBackPressed() {

        // An interstitial is shown on back only when one is loaded and the show_back_press_ad
        // preference is on (off by default); otherwise the screen closes at once.
        if (InterstitialAdManager.interstitialAd != null && AppPrefs.getInstance(ChargerDetectionAlarmActivity.this).getBoolean("show_back_press_ad", false)) {
            adManager.showAd(ChargerDetectionAlarmActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdDismissed() {
        // Finishes the deferred back press by calling the superclass directly, so the override
        // above is skipped and the ad is not offered a second time.
        super.onBackPressed();
    }

    @Override
    public void onAdFailedToLoad() {

    }

    @Override
    public void onAdShown() {

    }
}
