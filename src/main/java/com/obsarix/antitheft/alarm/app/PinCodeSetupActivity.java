/*
 * Lets the user turn the PIN requirement on or off and set a new four-digit PIN, both kept in
 * AppPrefs under "pin_req" and "password". The screen starts on the main layout. Tapping the
 * change-PIN row sets setupMode to 1, swaps in the keypad layout and routes its buttons to this
 * activity's onClick. onClick collects digits, asks for the PIN twice and saves it only when both
 * entries match. Back in keypad mode returns to the main layout; otherwise back may first show the
 * shared interstitial ad, and the activity then finishes from onAdDismissed.
 */
package com.obsarix.antitheft.alarm.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.ads.nativetemplates.TemplateView;

import java.util.ArrayList;

import ads.InterstitialAdManager;
import ads.NativeAdLoader;
import utils.AlarmController;
import utils.AppPrefs;

public class PinCodeSetupActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdManager.AdCallback {

    public Button button0,button1,button2,button3,button4,button5,button6,button7,button8,button9,okButton;
    public AlarmController messageHelper;
    public ImageView pinDot1,pinDot2,pinDot3,pinDot4,backspaceIcon;
    /**
     * How many complete four-digit entries have been made in the current round: 0 before the
     * first, 1 while waiting for the confirmation. It goes back to 0 as soon as the second entry
     * is checked.
     */
    public int pinEntryCount;
    public ImageView showPassIcon;
    /**
     * Toggled by the eye icon. It decides whether currentPinText shows the stored PIN or the
     * "****" mask, here, after a PIN is saved and when back leaves the keypad.
     */
    public boolean passwordVisible;
    public LinearLayout changePinLayout;
    public TextView pinLabel,currentPinText;
    /**
     * Digits typed so far in the current entry. onClick clears it as soon as it reaches four, so
     * it never holds more than four characters.
     */
    public String enteredPin = "";
    /**
     * 0 while the main layout shows and 1 while the keypad shows; onBackPressed branches on this
     * value.
     */
    public int setupMode = 0;
    public String firstPin = "";
    public LinearLayout setPinLayout;
    public SwitchCompat pinCodeSwitch;
    public RelativeLayout mainLayout;
    /**
     * Filled only when the change-PIN row is clicked, so refreshPinDots must not run before that.
     * Index i is the i-th dot from the left of the entry.
     */
    public ArrayList<ImageView> pinDots;
    public InterstitialAdManager adManager;

   
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code_setup);

        mainLayout=findViewById(R.id.rl_main_id);
        currentPinText=findViewById(R.id.currentPinTv);
        showPassIcon=findViewById(R.id.showPass);
        setPinLayout=findViewById(R.id.ll_set_pin_id);
        changePinLayout=findViewById(R.id.ll_change_pin_id);
        //Switch
        pinCodeSwitch=findViewById(R.id.activate_pincode_id);

        messageHelper=new AlarmController(this);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //Registering Native Template Ad
        final TemplateView nativeAdTemplate = findViewById(R.id.my_template);
        new NativeAdLoader(this, nativeAdTemplate).loadAd();

        //Load Password Switch
        pinCodeSwitch.setChecked(AppPrefs.getInstance(this).getBoolean("pin_req", false));
        pinCodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppPrefs.getInstance(PinCodeSetupActivity.this).putBoolean("pin_req", b);
            }
        });

        // The keypad views are looked up and wired here on each click, not in onCreate. Until the
        // user first opens the keypad, pinLabel, the buttons and pinDots stay null.
        changePinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupMode=1;
                setPinLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                //Init
                pinLabel=findViewById(R.id.tv_label_pin);
                pinDot1=findViewById(R.id.pin_1);
                pinDot2=findViewById(R.id.pin_2);
                pinDot3=findViewById(R.id.pin_3);
                pinDot4=findViewById(R.id.pin_4);

                button1=findViewById(R.id.btn1);
                button2=findViewById(R.id.btn2);
                button3=findViewById(R.id.btn3);
                button4=findViewById(R.id.btn4);
                button5=findViewById(R.id.btn5);
                button6=findViewById(R.id.btn6);
                button7=findViewById(R.id.btn7);
                button8=findViewById(R.id.btn8);
                button9=findViewById(R.id.btn9);
                button0=findViewById(R.id.btn0);

                okButton=findViewById(R.id.okBtn);
                backspaceIcon=findViewById(R.id.btn_backspace);

                pinLabel.setText(R.string.Enter_PIN);

                button1.setOnClickListener(PinCodeSetupActivity.this);
                button2.setOnClickListener(PinCodeSetupActivity.this);
                button3.setOnClickListener(PinCodeSetupActivity.this);
                button4.setOnClickListener(PinCodeSetupActivity.this);
                button5.setOnClickListener(PinCodeSetupActivity.this);
                button6.setOnClickListener(PinCodeSetupActivity.this);
                button7.setOnClickListener(PinCodeSetupActivity.this);
                button8.setOnClickListener(PinCodeSetupActivity.this);
                button9.setOnClickListener(PinCodeSetupActivity.this);
                button0.setOnClickListener(PinCodeSetupActivity.this);
                okButton.setOnClickListener(PinCodeSetupActivity.this);
                backspaceIcon.setOnClickListener(PinCodeSetupActivity.this);

                pinDots =new ArrayList<>();

                pinDots.add(pinDot1);
                pinDots.add(pinDot2);
                pinDots.add(pinDot3);
                pinDots.add(pinDot4);
            }
        });

        showPassIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning visible shows the stored PIN, or an empty string if none was saved;
                // turning hidden restores the mask and the closed-eye icon.
                passwordVisible=!passwordVisible;
                if (passwordVisible){
                    currentPinText.setText(AppPrefs.getInstance(PinCodeSetupActivity.this).getString("password",""));
                    showPassIcon.setImageResource(R.drawable.intruder_open_eye_ic);
                }

                else {
                    currentPinText.setText("****");
                    showPassIcon.setImageResource(R.drawable.intruder_close_eye_ic);
                }
            }
        });

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads the flag in case it changed while the screen was away. The listener is attached
        // by now, so this also stores the same value again.
        pinCodeSwitch.setChecked(AppPrefs.getInstance(this).getBoolean("pin_req", false));
        // The ad manager is built once per activity instance. A new ad is requested only when the
        // shared static interstitialAd is empty, so an ad already loaded elsewhere is reused.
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
    public final void onBackPressed() {
        // In keypad mode back only returns to the main layout and never leaves the activity.
        if (setupMode == 1) {
            //Back to the main screen
            pinLabel.setText("Enter PIN");
            setPinLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            // currentPinText is updated only when a PIN is stored; with none, the text already on
            // screen stays.
            if (!AppPrefs.getInstance(this).getString("password","").isEmpty()){
                if (passwordVisible)
                    currentPinText.setText(AppPrefs.getInstance(PinCodeSetupActivity.this).getString("password",""));
                else
                    currentPinText.setText("****");
            }
           setupMode = 0;
            // Leaving the keypad drops a half-typed or first entry, so the next visit starts over.
            pinEntryCount = 0;
            enteredPin = "";
            refreshPinDots();

        }

        else {

            // With a loaded ad, leaving shows the ad first, and the activity closes from
            // onAdDismissed instead of here.
            if (InterstitialAdManager.interstitialAd != null) {
                setupMode = 8;
                adManager.showAd(this);
            }
            else
                super.onBackPressed();

        }
    }

    @Override
    public void onClick(View view) {

        // Digit buttons append one character. Backspace drops the last one and does nothing on an
        // empty entry. Every click then falls through to the length check and the final dot
        // refresh.
        switch (view.getId()) {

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
            case R.id.btn9:
                enteredPin += "9";
                break;
            case R.id.btn0:
                enteredPin += "0";
                break;
            case R.id.btn_backspace:

                 if(enteredPin.length() >0) {

                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);

                    refreshPinDots();
                  }
                break;
        }


        // A full entry is handled here. Example: typing 1234 makes pinEntryCount 1 and firstPin
        // "1234". Typing 1243 next makes it 2 and resets it to 0. No match is found, so the keypad
        // stays open for a fresh first entry.
        if (enteredPin.length() == 4) {

            pinEntryCount += 1;

            if (pinEntryCount == 1) {

                firstPin = enteredPin;

                messageHelper.showMessage(PinCodeSetupActivity.this,getString(R.string.Re_Enter_PIN));
            }

            if (pinEntryCount == 2) {
                pinEntryCount = 0;

                // Only a match saves the PIN and leaves the keypad; a mismatch keeps setupMode at
                // 1.
                if (firstPin.equals(enteredPin)) {

                    AppPrefs prefs = AppPrefs.getInstance(this);
                    prefs.editor.putString("password",enteredPin);
                    prefs.editor.commit();

                    messageHelper.showMessage(PinCodeSetupActivity.this,"PIN Matched");

                    //Reset After setup
                    pinLabel.setText(R.string.Enter_PIN);
                    setPinLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    setupMode = 0;

                    // Shows the new PIN at once when visibility is on, otherwise keeps the mask.
                    currentPinText.setText(passwordVisible ? AppPrefs.getInstance(this).getString("password","") : "****");
                } else {
                    messageHelper.showMessage(PinCodeSetupActivity.this,"PIN not matched");
                }
            }

            // After a second entry, matched or not, the next entry is a first one again.
            pinLabel.setText(pinEntryCount == 1 ? R.string.Re_Enter_PIN : R.string.Enter_PIN);
            enteredPin = "";
        }
        refreshPinDots();
    }

    /**
     * Marks the first enteredPin.length() dots filled and the rest empty. Example: with "12", dots
     * 0 and 1 are filled and dots 2 and 3 are empty. It needs pinDots to be set and at most four
     * digits; with exactly four, the second loop is skipped.
     */
    public final void refreshPinDots()
    {
        for (int i = 0; i <enteredPin.length(); i++) {

            pinDots.get(i).setImageResource(R.drawable.dot_filled);

        }
        if (enteredPin.length()<4)
        {
            for (int i = enteredPin.length(); i<4 ;i++) {

                pinDots.get(i).setImageResource(R.drawable.dot_empty);

            }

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
        // Calls the superclass directly, so the ad branch in this class's onBackPressed is not run
        // again and the activity closes.
        super.onBackPressed();
    }

    @Override
    public final void onAdFailedToLoad() {

    }
}
