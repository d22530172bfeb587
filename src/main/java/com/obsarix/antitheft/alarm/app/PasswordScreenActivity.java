/*
 * Shows a full-screen PIN pad over a ringing alarm and stops that alarm only after the right four
 * digits or, when preferences say no PIN is needed, a tap on a separate view. Each digit button
 * feeds onClick, which passes the view id to handleKey to grow or shrink enteredPin, checks the
 * PIN once it reaches four characters, and then calls refreshPinDots so the four dot images match
 * its length. A match stops the alarm through AlarmController, stops the foreground service chosen
 * by the alarm mode, and returns to MainActivity. A miss shakes the pad, counts the attempt and,
 * past a stored limit, may start an intruder photo task.
 */
package com.obsarix.antitheft.alarm.app;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForChargerAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForFullBatteryAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForMotionAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForPocketAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForWifiChangeAlarm;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import utils.AlarmController;
import utils.AppPrefs;
import utils.IntruderCamera;
import utils.IntruderPhotoTask;

/**
 * Handles the clicks of every keypad button itself, so one onClick routes all digits, OK and
 * backspace.
 */
public class PasswordScreenActivity extends AppCompatActivity implements View.OnClickListener {


    public TextView greenBackground;
    /**
     * Holds the four dot views in display order; refreshPinDots indexes it by PIN position, so it
     * must keep exactly four entries.
     */
    public ArrayList<ImageView> pinDots;
    public Button button1, button2, button3, button4, button5, button6, button7, button8, button9, button0, okButton;
    public ImageView pinDot1, pinDot2, pinDot3, pinDot4, backspaceIcon;
    public AlarmController alarmController;
    public RelativeLayout withoutPassLayout;
    public LinearLayout withPassLayout;
    /**
     * Counts misses since the activity was created; only a correct PIN resets it, so it keeps
     * growing across wrong entries.
     */
    public int wrongAttempts = 0;
    /**
     * Digits typed so far; cleared after each wrong four-digit entry, so it stays between zero and
     * four characters.
     */
    public String enteredPin = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_screen);
        // Keeps the display on while this screen is visible, so the pad does not time out while
        // the alarm sounds.
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        alarmController = new AlarmController(this);
        withPassLayout = findViewById(R.id.ll_w_pass);
        withoutPassLayout = findViewById(R.id.ll_wo_pass);
        greenBackground = findViewById(R.id.tv_green_bg);
        pinDot1 = findViewById(R.id.pin_1);
        pinDot2 = findViewById(R.id.pin_2);
        pinDot3 = findViewById(R.id.pin_3);
        pinDot4 = findViewById(R.id.pin_4);

        button1 = findViewById(R.id.btn1);
        button2 = findViewById(R.id.btn2);
        button3 = findViewById(R.id.btn3);
        button4 = findViewById(R.id.btn4);
        button5 = findViewById(R.id.btn5);
        button6 = findViewById(R.id.btn6);
        button7 = findViewById(R.id.btn7);
        button8 = findViewById(R.id.btn8);
        button9 = findViewById(R.id.btn9);
        button0 = findViewById(R.id.btn0);
        okButton = findViewById(R.id.okBtn);
        backspaceIcon = findViewById(R.id.btn_backspace);

        // The pin_req preference picks which of the two layouts is shown; onResume repeats this so
        // a changed preference takes effect on return.
        boolean pinReq = AppPrefs.getInstance(this).getBoolean("pin_req",false);
        if(pinReq){
            withoutPassLayout.setVisibility(View.GONE);
            withPassLayout.setVisibility(View.VISIBLE);
        }
        else{
            withoutPassLayout.setVisibility(View.VISIBLE);
            withPassLayout.setVisibility(View.GONE);
        }
        //button click listeners
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button0.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backspaceIcon.setOnClickListener(this);

        // Initialize PIN dots list
        pinDots = new ArrayList<>();
        pinDots.add(pinDot1);
        pinDots.add(pinDot2);
        pinDots.add(pinDot3);
        pinDots.add(pinDot4);

        View rootView = getWindow().getDecorView().findViewById(R.id.main_lay_password);

        // loading animations
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.animato);
        // Runs the inflated animator on the root layout once at creation.
        animatorSet.setTarget(rootView);
        animatorSet.start();

        // Stops the alarm without any PIN check, and then does the same service shutdown and
        // return as a correct PIN.
        greenBackground.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {
                    alarmController.stopAlarm();

                    // Modes 1 to 5 each map to one foreground service; any other mode stops only
                    // the alarm itself.
                    if(alarmController.getAlarmMode() == 1) {
                        stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForPocketAlarm.class));
                    }

                    if(alarmController.getAlarmMode() == 2) {
                        stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForMotionAlarm.class));
                    }

                    if(alarmController.getAlarmMode() == 3) {
                        stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForChargerAlarm.class));
                    }

                    if(alarmController.getAlarmMode() == 4) {
                        stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForWifiChangeAlarm.class));
                    }

                    if(alarmController.getAlarmMode() == 5) {
                        stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForFullBatteryAlarm.class));
                    }
                    Intent intent = new Intent(PasswordScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from
                    // MainActivity does not show the pad again.
                    finish();
                }
        });
    }

    @Override
    public void onClick(View view) {
        Log.d("tago", "onClick: ");
        // okButton has no case in handleKey, so its click changes nothing in the PIN; the check
        // below runs as soon as the fourth digit arrives.
        handleKey(view.getId());

        if (enteredPin.length() == 4) {

            // Compares against the stored password string; the compare happens only at length
            // four, so e.g. "12" is never checked.
            String savedPassword = AppPrefs.getInstance(this).getString("password", "");
            if (enteredPin.equals(savedPassword)) {
                wrongAttempts = 0;
                alarmController.stopAlarm();

                // Same mode-to-service shutdown as the no-PIN path, run only after a match.
                if(alarmController.getAlarmMode() == 1) {
                    stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForPocketAlarm.class));
                }

                if(alarmController.getAlarmMode() == 2) {
                    stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForMotionAlarm.class));
                }

                if(alarmController.getAlarmMode() == 3) {
                    stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForChargerAlarm.class));
                }

                if(alarmController.getAlarmMode() == 4) {
                    stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForWifiChangeAlarm.class));
                }

                if(alarmController.getAlarmMode() == 5) {
                    stopService(new Intent(PasswordScreenActivity.this, ForegroundServiceForFullBatteryAlarm.class));
                }
                Intent intent = new Intent(PasswordScreenActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Counted before the photo check below, so the threshold compares against the
                // total misses including this one.
                wrongAttempts++;
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                View pinLayout = findViewById(R.id.pin_layout);
                pinLayout.startAnimation(shake);
                Toast.makeText(PasswordScreenActivity.this, R.string.incorrectPassword, Toast.LENGTH_SHORT).show();


                // Photos are taken only while the alarm is still active and the
                // take_intruder_photo preference is on.
                if(alarmController.isActive()){

                    boolean intruderDetection = AppPrefs.getInstance(this).getBoolean("take_intruder_photo",false);
                    if(intruderDetection){
                        // The limit falls back to 1, so with no stored value the first miss
                        // already qualifies; with a limit of 3, misses 1 and 2 take no photo and
                        // misses 3, 4 and onward each start a new photo task.
                        int wrongAttemptsAllowed = AppPrefs.getInstance(this).getInt("num_of_wrong_pass_allowed",1);

                        if(wrongAttemptsAllowed<= wrongAttempts){

                            // Created before the camera check, so it is built even when no photo
                            // is taken.
                            IntruderCamera intruderCamera = new IntruderCamera(PasswordScreenActivity.this);

                            // A photo is only taken when the device has a front-facing camera
                            boolean camAvailable = true;
                            // Without the system camera feature there is no photo; otherwise the
                            // camera list is searched for a front-facing one.
                            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                camAvailable = false;
                            } else {
                                boolean frontCamFound = false;
                                // Stops at the first front-facing camera; with none, frontCamFound
                                // stays false and no photo is taken.
                                for (int camNo = 0; camNo < Camera.getNumberOfCameras(); camNo++) {
                                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                                    Camera.getCameraInfo(camNo, cameraInfo);
                                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                        frontCamFound = true;
                                        break;
                                    }
                                }
                                camAvailable = frontCamFound;

                            }
                            if (camAvailable) {
                                new IntruderPhotoTask(intruderCamera).execute();
                            }

                        }
                    }

                }
                // Clear the entered PIN after wrong input
                enteredPin = "";
            }

        } else if (enteredPin.length() > 4) {
            // Reset after 4 digits
            enteredPin = "";
            // Re-applies the same key to the emptied PIN, so the pressed digit becomes the first
            // of a new entry.
            handleKey(view.getId()); // Start over
        }

        // Runs after every click, including a wrong entry that was just cleared, so all four dots
        // go back to empty.
        refreshPinDots();
    }

    /**
     * Appends the digit for the clicked button id or removes the last one; any other id, such as
     * the OK button's, leaves the PIN unchanged.
     */
    public final void handleKey(int id) {
        switch (id) {
            case R.id.btn1:
                enteredPin += "1";
                break;
            case R.id.btn2:
                enteredPin += "2";
                break;
            case R.id.btn3:
                enteredPin += "3";
                break;
            case R.id.btn4:
                enteredPin += "4";
                break;
            case R.id.btn5:
                enteredPin += "5";
                break;
            case R.id.btn6:
                enteredPin += "6";
                break;
            case R.id.btn7:
                enteredPin += "7";
                break;
            case R.id.btn8:
                enteredPin += "8";
                break;
            case R. id.btn9:
                enteredPin += "9";
                break;
            case R.id.btn0:
                enteredPin += "0";
                break;
            case R.id.btn_backspace:
                // Backspace on an empty PIN does nothing.
                if (!enteredPin.isEmpty()) {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                    refreshPinDots();
                }
                break;
        }

    }

    /**
     * Fills dots up to the PIN length and empties the rest; for "12" dots 0 and 1 are filled and 2
     * and 3 are empty.
     */
    public final void refreshPinDots() {
        for (int i = 0; i < enteredPin.length(); i++) {
            pinDots.get(i).setImageResource(R.drawable.dot_filled); // filled dot
        }

        // At length four every dot is already filled, so the emptying loop is skipped.
        if(enteredPin.length() < 4){
            for (int i = enteredPin.length(); i < 4; i++) {
                pinDots.get(i).setImageResource(R.drawable.dot_empty); // hollow circle
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Overrides the default back action with a message, so back does not leave the screen.
        Toast.makeText(this,"Insert Correct Password ",Toast.LENGTH_SHORT).show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Toast.makeText(this, R.string.pleaseEnterThePassword, Toast.LENGTH_SHORT).show();
        // Returning true marks every key event as handled, so no key reaches the default handling
        // while the screen is shown.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-applies the layout choice from onCreate each time the screen comes back to the front.
        boolean pinReq = AppPrefs.getInstance(this).getBoolean("pin_req",false);
        if(pinReq){
            withoutPassLayout.setVisibility(View.GONE);
            withPassLayout.setVisibility(View.VISIBLE);
        }
        else{
            withoutPassLayout.setVisibility(View.VISIBLE);
            withPassLayout.setVisibility(View.GONE);
        }

    }
}
