/*
 * Settings screen that saves the alarm volume and dark theme choice through AppPrefs, opens an
 * alarm tone picker, and opens PinCodeSetupActivity. A native ad fills a frame on create and is
 * destroyed with the activity. Opening the PIN screen can go through the shared interstitial ad.
 * Leaving the screen can too, when the "show_back_press_ad" flag is on. adDestination records
 * which action asked for the ad, and onAdDismissed carries out the matching one.
 */
package com.obsarix.antitheft.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import ads.ExitNativeAdLoader;
import ads.InterstitialAdManager;
import listeners.ToneSelectListener;
import listeners.ToneListAdapter;
import listeners.DialogShowListener;
import utils.AppPrefs;

public class SettingActivity extends AppCompatActivity implements InterstitialAdManager.AdCallback {

    public int pendingState = 0;
    public LinearLayout lockSetupLayout;
    public SwitchCompat darkThemeSwitch;
    public InterstitialAdManager adManager;
    /**
     * 1 when the interstitial was shown before opening the PIN screen, 2 when it was shown on
     * back. onAdDismissed opens the PIN screen for 1 and goes back for any other value.
     */
    public int adDestination = 0;
    public AppCompatSeekBar alarmVolumeBar;
    public FrameLayout nativeAdLayout;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        //Init
        lockSetupLayout =findViewById(R.id.lockSetup);
        darkThemeSwitch = findViewById(R.id.darkTheme);
        alarmVolumeBar = findViewById(R.id.alarmVolumeBar);
        nativeAdLayout = findViewById(R.id.fl_native_setting);
        ExitNativeAdLoader adLoader = new ExitNativeAdLoader(this, this, nativeAdLayout);
        adLoader.loadAd();


        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        alarmVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Saves on every progress change, including the one made by setProgress in
                // onResume.
                AppPrefs.getInstance(SettingActivity.this).putInt("alarm_volume_level", i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //initializing dark theme as needed
        darkThemeSwitch.setChecked(AppPrefs.getInstance(this).getBoolean("req_theme", false));
        darkThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppPrefs.getInstance(SettingActivity.this).putBoolean("req_theme", b);
                // Applies the choice to the whole app at once, not only on the next start.
                AppCompatDelegate.setDefaultNightMode(b ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            }
        });

        lockSetupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded ad the PIN screen opens at once; otherwise it opens only after
                // the ad is dismissed.
                if (InterstitialAdManager.interstitialAd != null){
                    adDestination = 1;
                    adManager.showAd(SettingActivity.this);
                }else {
                    startActivity(new Intent(SettingActivity.this, PinCodeSetupActivity.class));
                }

            }
        });
        //Alarm Tone
        LinearLayout alarmToneLayout = findViewById(R.id.setAlarmBtn);
        alarmToneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrays hold seven entries listed in the same order.
                final String[] toneNames = {"Tone A", "Tone B", "Tone C", "Tone D", "Tone E", "Tone F", "Tone G"};
                final String[] raws = {"siren", "siren2", "siren3", "siren4", "siren5", "siren6", "siren7"};
                // -1 leaves no tone preselected when the dialog opens.
                final int selectedTone = -1;

                AlertDialog.Builder dialog = new AlertDialog.Builder(SettingActivity.this)
                        .setIcon(R.drawable.intruder_alarm_tone_ic)
                        .setTitle(R.string.Select_Alarm_Tone)
                        .setSingleChoiceItems(toneNames, selectedTone, new ToneSelectListener(SettingActivity.this))
                        .setPositiveButton(R.string.Select, new ToneListAdapter(SettingActivity.this, raws));
                AlertDialog alertDialog = dialog.create();
                alertDialog.setOnShowListener(new DialogShowListener(SettingActivity.this, alertDialog));
                alertDialog.show();
            }
        });



    }

    @Override
    public final void onResume() {
        super.onResume();
        // Falls back to 20 until a volume has been saved.
        alarmVolumeBar.setProgress(AppPrefs.getInstance(SettingActivity.this).getInt("alarm_volume_level", 20));

        if (adManager == null) {
            Log.i("ads", "onResume: Ads Context was null now Found" + this.getClass().getName());
            adManager = new InterstitialAdManager(this);
            adManager.setAdCallback(this);
            if (InterstitialAdManager.interstitialAd == null) {
                Log.i("ads", "onResume: Inters Ad was null so called" + this.getClass().getName());
                adManager.loadAd();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The native ad is held in a static field, so it is released here before the activity goes
        // away.
        if (ExitNativeAdLoader.nativeAd != null) {
            ExitNativeAdLoader.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // The back-press ad is skipped unless the "show_back_press_ad" flag is set; without a
        // loaded ad, back also works at once.
        if (InterstitialAdManager.interstitialAd != null && AppPrefs.getInstance(this).getBoolean("show_back_press_ad", false)) {
            adDestination = 2;
            adManager.showAd(this);
        } else {
            super.onBackPressed();
        }


    }

    @Override
    public final void onAdLoaded() {

    }

    @Override
    public final void onAdShown() {

    }

    @Override
    public final void onAdDismissed() {
        if (adDestination == 1) {
            startActivity(new Intent(this, PinCodeSetupActivity.class));
        } else {
            // Goes to the superclass, so the ad check in this class's onBackPressed is skipped and
            // the screen closes.
            super.onBackPressed();
        }

    }

    @Override
    public final void onAdFailedToLoad() {

    }

}
