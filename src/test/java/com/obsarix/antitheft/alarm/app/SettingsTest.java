/*
 * Checks the settings screen and the home screen's theme start-up under Robolectric: a test acts
 * on one control, reads the value stored in shared preferences, and builds a new instance to see
 * the value shown again. Tone tests open the alert dialog through openToneDialog and act on its
 * list and positive button. Ad tests compare the static InterstitialAdManager.interstitialAd, and
 * the callback set on it, before and after a click or back press to tell whether an interstitial
 * was used.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ads.InterstitialAdManager;

public class SettingsTest extends AppTest {

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void volumeBarStoresTheLevelAndShowsItAgain() {
        SeekBar volume = settings().findViewById(R.id.alarmVolumeBar);
        // 20 is the level shown when nothing is stored; setting 9 must write it under
        // "alarm_volume_level" and a new instance must show 9.
        assertEquals(20, volume.getProgress());
        volume.setProgress(9);
        assertEquals(9, prefs().getInt("alarm_volume_level", 0));
        assertEquals(9, ((SeekBar) settings().findViewById(R.id.alarmVolumeBar)).getProgress());
    }

    @Test
    public void darkThemeSwitchStoresTheChoiceAndSwitchesNightMode() {
        ((CompoundButton) settings().findViewById(R.id.darkTheme)).setChecked(true);
        assertTrue(prefs().getBoolean("req_theme", false));
        // The default night mode is static, so the switch changes it for the whole process, not
        // just this activity.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void homeAppliesTheStoredThemeWhenCreated() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Order matters because night mode is static: the first home screen runs with no
        // "req_theme" stored and must set night mode off, then storing true makes the next home
        // screen set it on.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        prefs().putBoolean("req_theme", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(((CompoundButton) settings().findViewById(R.id.darkTheme)).isChecked());
    }

    private static AlertDialog openToneDialog(SettingActivity settings) {
        settings.findViewById(R.id.setAlarmBtn).performClick();
        idle();
        // Takes the latest dialog ShadowDialog recorded, after the idle() call; the cast fails if
        // that dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void toneDialogListsSevenTonesWithTheStoredOneCheckedAndSelectStoresItsRawName() {
        // Shown data pairs the stored raw names with list positions: "siren4" is position 3,
        // position 0 is "siren", position 6 is "siren7".
        prefs().editor.putString("name_selected_alarm_tone", "siren4").commit();
        SettingActivity settings = settings();
        AlertDialog dialog = openToneDialog(settings);
        ListView tones = dialog.getListView();
        assertEquals(7, tones.getCount());
        assertEquals("Tone A", tones.getItemAtPosition(0));
        assertEquals("Tone G", tones.getItemAtPosition(6));
        assertEquals(3, tones.getCheckedItemPosition());

        // Clicking an item only checks it; nothing is stored until the positive button is clicked.
        tones.performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("siren", prefs().getString("name_selected_alarm_tone", ""));
        dialog = openToneDialog(settings);
        // Reopening the dialog must check position 0, the choice just stored.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 6, 6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("siren7", prefs().getString("name_selected_alarm_tone", ""));
    }

    @Test
    public void lockSetupRowOpensPinSetupThroughALoadedInterstitial() {
        SettingActivity settings = settings();
        // The first click must use the loaded interstitial, leaving the field null, and start PIN
        // setup without finishing settings; the second, with no ad left, must still start PIN
        // setup. getNextStartedActivity removes the intent it returns, so each assert sees only
        // its own start.
        assertTrue(InterstitialAdManager.interstitialAd != null);
        settings.findViewById(R.id.lockSetup).performClick();
        assertTrue(InterstitialAdManager.interstitialAd == null);
        assertEquals(PinCodeSetupActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.lockSetup).performClick();
        assertEquals(PinCodeSetupActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesThroughTheInterstitialOnlyWhenSwitchedOn() {
        SettingActivity plain = settings();
        // The ad is held from the first instance; the test expects the same object to get a
        // content callback only when "show_back_press_ad" is on.
        InterstitialAd ad = InterstitialAdManager.interstitialAd;
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertTrue(ad.fullScreenContentCallback == null);

        prefs().putBoolean("show_back_press_ad", true);
        SettingActivity settings = settings();
        settings.onBackPressed();
        assertTrue(ad.fullScreenContentCallback != null);
        assertTrue(settings.isFinishing());
        // Leaving through the interstitial must finish settings without starting another screen.
        assertTrue(shadowOf(settings).getNextStartedActivity() == null);
    }
}
