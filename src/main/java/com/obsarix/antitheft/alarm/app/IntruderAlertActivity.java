/*
 * Settings screen for intruder photos: a switch that turns photo-taking on or off, the allowed
 * number of wrong attempts, and a preview of the newest saved photo. onCreate binds the views,
 * loads an exit native ad, and wires the switch, the attempts dialog and the link to
 * IntrudersPhotoListActivity. onResume refreshes the attempts count, prepares the interstitial
 * manager and rescans Pictures/IntruderSelfies. Both opening the photo list and going back can be
 * routed through an interstitial, and pendingAction tells onAdDismissed which of the two to
 * finish.
 */
package com.obsarix.antitheft.alarm.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Comparator;

import ui.AttemptConfirmListener;
import ui.AttemptSelectionListener;
import ui.AttemptsDialogShowListener;

import ads.ExitNativeAdLoader;
import ads.InterstitialAdManager;

import utils.AlarmController;
import utils.AppPrefs;

public class IntruderAlertActivity extends AppCompatActivity implements InterstitialAdManager.AdCallback {

    public SwitchCompat intruderSwitch;
    public ImageView latestImageView;
    public TextView attemptsText;

    public LinearLayout noIntrudersLayout;

    public AlarmController alarmState;

    public String storageDir;

    public static final int DEFAULT_CODE = 0;

    public FrameLayout nativeAdContainer;

    public int initialMode = 1;
    public int pendingAction = 0; // 0: none, 1: photo list, 2: finish

    public InterstitialAdManager adManager;

    @Override
    public void onResume() {
        super.onResume();

        // Shows the stored allowed count, or 2 if none has been saved; it is read again on every
        // resume.
        attemptsText.setText(""+ AppPrefs.getInstance(IntruderAlertActivity.this).getInt("num_of_wrong_pass_allowed", 2));

        // Created once per activity instance; an ad already loaded into InterstitialAdManager's
        // static field by another screen is reused.
        if(adManager == null) {
            Log.i("ads","onResume: Ads Context was null now Found"+this.getClass().getName());
            adManager = new InterstitialAdManager(IntruderAlertActivity.this);
            adManager.setAdCallback(this);

            if(InterstitialAdManager.interstitialAd == null) {
                Log.i("ads","onResume: Inters Ad was null so called"+this.getClass().getName());
                adManager.loadAd();
            }
        }


        storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String parentDir = "IntruderSelfies";

        File file = null;

        try {

            file = new File(storageDir, parentDir);

            File[] photos = file.listFiles();
            String TAG = "Files";

            Log.d(TAG, "Size: "+file.toString());


             // A null list means the folder is missing or could not be read; in that case neither
             // the empty-folder text nor the preview is changed.
             if(photos==null){
                 Log.d(TAG, "Size: NUll");

             }
             else {
                 // A folder that exists but is empty shows the no-photos text.
                 if(photos.length <=0){

                     findViewById(R.id.intruder_photo_text_id).setVisibility(View.VISIBLE);
                 }
                 else{

                     findViewById(R.id.intruder_photo_text_id).setVisibility(View.GONE);

                     Log.d(TAG, "Size: " + photos.length);
                     for (int i = 0; i < photos.length; i++) {

                         // Now you have every files in your folder acceseble by photos[i]
                         URI uri = photos[i].toURI();
                         Log.d(TAG, "FileName:" + photos[i].getName() + "\n" + uri);
                     }
                     // File.listFiles promises no order, so the photos are sorted by the time
                     // they were saved and the last one, the newest, is shown.
                     Arrays.sort(photos, Comparator.comparingLong(File::lastModified));
                     // The string is a plain file path with no scheme, so setImageURI falls back
                     // to reading it as a local file.
                     latestImageView.setImageURI(Uri.parse(photos[photos.length - 1].toURI().getPath()));
                     Log.d(TAG, "\n\n" + Uri.parse(photos[photos.length - 1].toURI().getPath()));

                 }
             }



        } catch (Exception e) {

            // Any failure while scanning, such as a storage permission error, is only logged, and
            // the preview stays as it was.
            Log.d("Files", "Error :" + e);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_alert);

        alarmState = new AlarmController(IntruderAlertActivity.this);

        nativeAdContainer = findViewById(R.id.fl_native_intruder);

        ExitNativeAdLoader exitNativeAdLoader = new ExitNativeAdLoader(IntruderAlertActivity.this, IntruderAlertActivity.this, nativeAdContainer);
        exitNativeAdLoader.loadAd();

        attemptsText = findViewById(R.id.tvAttempts);
        noIntrudersLayout = findViewById(R.id.llNoIntruders);
        latestImageView = findViewById(R.id.intruder_latest_iv_id);
        intruderSwitch = findViewById(R.id.sw_intruder_id);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Without camera and storage permissions, the switch keeps its layout state instead of the
        // stored preference.
        if (alarmState.hasPermissions()) {
            intruderSwitch.setChecked(AppPrefs.getInstance(this).getBoolean("take_intruder_photo",false));
        }

        intruderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The choice is stored first, whatever the outcome of the permission request
                // below.
                AppPrefs.getInstance(IntruderAlertActivity.this).putBoolean("take_intruder_photo",isChecked);

                // Turning the switch on without permissions asks for camera and storage access
                // with request code 101.
                if (isChecked && !alarmState.hasPermissions()) {
                    ActivityCompat.requestPermissions(IntruderAlertActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                }


            }
        });

        // Opens a single-choice dialog offering 1 to 7 attempts. Selection, confirmation and setup
        // when the dialog shows are handled by listener classes from the ui package, each given
        // this activity.
        findViewById(R.id.rlAttempts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // -1 means no item is preselected.
                final int defaultSelected = -1;
                final String[] list = {"1", "2", "3", "4", "5", "6", "7"};

                AlertDialog.Builder builder = new AlertDialog.Builder(IntruderAlertActivity.this);
                builder.setIcon(R.drawable.intruder_pin_lock_ic);
                builder.setTitle(R.string.Select_attempts);
                builder.setSingleChoiceItems(list, defaultSelected, new AttemptSelectionListener(IntruderAlertActivity.this));

                builder.setPositiveButton(getString(R.string.Select), new AttemptConfirmListener(IntruderAlertActivity.this));

                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new AttemptsDialogShowListener(IntruderAlertActivity.this, dialog));
                dialog.show();


            }
        });


        noIntrudersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a loaded interstitial, navigation waits for onAdDismissed, marked by
                // pendingAction 1; otherwise the photo list opens directly. adManager is set in
                // onResume, which comes before any click.
                if (InterstitialAdManager.interstitialAd != null) {


                    pendingAction = 1;
                    adManager.showAd(IntruderAlertActivity.this);
                } else {
                    startActivity(new Intent(IntruderAlertActivity.this, IntrudersPhotoListActivity.class));
                }
            }
        });
    }


    @Override
    public void onBackPressed() {

        // Back shows an ad only if one is loaded and show_back_press_ad is on; pendingAction 2
        // then makes onAdDismissed finish the back press.
        if(InterstitialAdManager.interstitialAd != null && AppPrefs.getInstance(IntruderAlertActivity.this).getBoolean("show_back_press_ad", false)){

            pendingAction = 2;
            adManager.showAd(IntruderAlertActivity.this);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {

        // The exit native ad is held in a static field, so it is destroyed here along with the
        // screen that loaded it.
        if (ExitNativeAdLoader.nativeAd != null) {
            ExitNativeAdLoader.nativeAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdDismissed() {
        // Only the value 1 opens the photo list. Any other value, including 2 from onBackPressed,
        // finishes the back press through the superclass so the override is not run again.
        if (pendingAction == 1) {

            startActivity(new Intent(IntruderAlertActivity.this, IntrudersPhotoListActivity.class));

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAdFailedToLoad() {

    }

    @Override
    public void onAdShown() {

    }
}
