/*
 * Checks the PIN setup screen under Robolectric by driving a fresh activity with clicks, typed
 * digits and back presses, then asserting on shared preferences and on views. pinSetup builds each
 * instance, and text and keypadShown read the screen's state back from its view tree. Where a test
 * builds a second instance, it checks that a value stored by the first is read back rather than
 * left in the old views. Digits go in through the inherited type helper, and each PIN entry is
 * asserted to end after four digits.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ads.InterstitialAdManager;

public class PinSetupTest extends AppTest {
    /**
     * setup() runs the activity through creation and resume, so its views and click listeners are
     * in place before a test touches them.
     */
    private static PinCodeSetupActivity pinSetup() {
        return Robolectric.buildActivity(PinCodeSetupActivity.class).setup().get();
    }

    private static String text(PinCodeSetupActivity setup, int id) {
        return ((TextView) setup.findViewById(id)).getText().toString();
    }

    /**
     * Both panels must agree: the keypad counts as shown only when the PIN panel is VISIBLE and
     * the main panel is GONE, so a half-switched screen reads as not shown.
     */
    private static boolean keypadShown(PinCodeSetupActivity setup) {
        return setup.findViewById(R.id.ll_set_pin_id).getVisibility() == View.VISIBLE
                && setup.findViewById(R.id.rl_main_id).getVisibility() == View.GONE;
    }

    @Test
    public void switchStoresWhetherThePinIsRequiredAndShowsItAgain() {
        ((CompoundButton) pinSetup().findViewById(R.id.activate_pincode_id)).setChecked(true);
        assertTrue(prefs().getBoolean("pin_req", false));
        // A second instance is built here, so the checked state can only come from the stored
        // "pin_req" flag, not from the first instance's switch.
        assertTrue(((CompoundButton) pinSetup().findViewById(R.id.activate_pincode_id)).isChecked());
    }

    @Test
    public void changePinTakesFourDigitsTwiceStoresThemAndShowsThem() {
        PinCodeSetupActivity setup = pinSetup();
        setup.findViewById(R.id.ll_change_pin_id).performClick();
        assertTrue(keypadShown(setup));
        assertEquals(app.getString(R.string.Enter_PIN), text(setup, R.id.tv_label_pin));
        // Four digits end the first entry with no extra click; the screen is expected to toast the
        // re-enter prompt and show it in the label.
        type(setup, "1357");
        assertEquals(app.getString(R.string.Re_Enter_PIN), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.Re_Enter_PIN), text(setup, R.id.tv_label_pin));
        type(setup, "1357");
        // Only after the matching second entry is "password" written; the keypad closes and the
        // current PIN shows masked.
        assertEquals("1357", prefs().getString("password", ""));
        assertFalse(keypadShown(setup));
        assertEquals("****", text(setup, R.id.currentPinTv));
    }

    @Test
    public void aSecondEntryThatDiffersStoresNothingAndAsksAgain() {
        PinCodeSetupActivity setup = pinSetup();
        setup.findViewById(R.id.ll_change_pin_id).performClick();
        type(setup, "1357");
        // A mismatched second entry writes nothing and keeps the keypad open, and after it a
        // matching pair of 2468 entries is enough to store the PIN.
        type(setup, "2468");
        assertEquals("", prefs().getString("password", ""));
        assertTrue(keypadShown(setup));
        type(setup, "2468");
        type(setup, "2468");
        assertEquals("2468", prefs().getString("password", ""));
    }

    @Test
    public void backFromTheKeypadDropsTheEntriesTypedSoFar() {
        PinCodeSetupActivity setup = pinSetup();
        setup.findViewById(R.id.ll_change_pin_id).performClick();
        // Five digits finish the first entry and start the second; back must drop both, so on
        // reopening the first dot is empty and the eight digits 24682468 make a fresh matching
        // pair that stores 2468.
        type(setup, "13572");
        setup.onBackPressed();
        setup.findViewById(R.id.ll_change_pin_id).performClick();
        assertEquals(R.drawable.dot_empty,
                shadowOf(((ImageView) setup.findViewById(R.id.pin_1)).getDrawable()).getCreatedFromResId());
        type(setup, "24682468");
        assertEquals("2468", prefs().getString("password", ""));
    }

    @Test
    public void backspaceRemovesTheLastDigit() {
        PinCodeSetupActivity setup = pinSetup();
        setup.findViewById(R.id.ll_change_pin_id).performClick();
        type(setup, "19");
        // Backspace clears the second digit, so the dot for it is empty and 1 followed by 579
        // completes the first entry as 1579, which the next 1579 matches.
        setup.findViewById(R.id.btn_backspace).performClick();
        assertEquals(R.drawable.dot_empty,
                shadowOf(((ImageView) setup.findViewById(R.id.pin_2)).getDrawable()).getCreatedFromResId());
        type(setup, "579");
        type(setup, "1579");
        assertEquals("1579", prefs().getString("password", ""));
    }

    @Test
    public void eyeShowsTheStoredPinAndHidesItAgain() {
        // The PIN is stored before the activity is built, so the screen has it to reveal from
        // start-up.
        prefs().editor.putString("password", "4321").commit();
        PinCodeSetupActivity setup = pinSetup();
        ImageView eye = setup.findViewById(R.id.showPass);
        // Each click toggles: the first shows the digits with the open-eye icon, the second masks
        // them with the closed-eye icon.
        eye.performClick();
        assertEquals("4321", text(setup, R.id.currentPinTv));
        assertEquals(R.drawable.intruder_open_eye_ic, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals("****", text(setup, R.id.currentPinTv));
        assertEquals(R.drawable.intruder_close_eye_ic, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backFromTheKeypadReturnsToTheMainViewAndFromThereLeavesThroughTheInterstitial() {
        PinCodeSetupActivity setup = pinSetup();
        setup.findViewById(R.id.ll_change_pin_id).performClick();
        // From the keypad, back only returns to the main view and does not finish the activity.
        setup.onBackPressed();
        assertFalse(keypadShown(setup));
        assertFalse(setup.isFinishing());

        // An interstitial is expected to be loaded once setup returns; back from the main view
        // must use it up, leaving the field null, and finish the activity.
        assertTrue(InterstitialAdManager.interstitialAd != null);
        setup.onBackPressed();
        assertTrue(InterstitialAdManager.interstitialAd == null);
        assertTrue(setup.isFinishing());
    }
}
