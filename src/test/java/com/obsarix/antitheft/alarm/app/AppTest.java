/*
 * Base of every Robolectric test here. resetAppState runs before each test: it clears app statics
 * and AppCompat night-mode state and registers the raw tones as playable media. The helpers give
 * shared access to prefs, the main looper, running services, the PIN keypad, a torch camera and
 * the intruder photo folder.
 */
package com.obsarix.antitheft.alarm.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ads.ExitNativeAdLoader;
import ads.InterstitialAdManager;
import utils.AlarmController;
import utils.AppPrefs;

/**
 * Robolectric keeps static fields from test to test; this clears the app's, and holds what the
 * tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Indexed by digit value, so DIGITS[7] is btn7; type relies on this.
     */
    public static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
    /**
     * Names of the raw tone resources, each registered with the shadow media player below.
     */
    public static final String[] TONES = {"siren", "siren2", "siren3", "siren4", "siren5", "siren6", "siren7"};

    public Application app;

    @Before
    public void resetAppState() {
        app = RuntimeEnvironment.getApplication();
        // A null instance makes the first prefs() call build a new one on this test's application.
        AppPrefs.instance = null;
        AlarmController.clickCount = 0;
        AlarmController.exitDialogShown = false;
        AlarmController.isAlarmRunning = false;
        AlarmController.isAdSuppressed = false;
        InterstitialAdManager.interstitialAd = null;
        ExitNativeAdLoader.nativeAd = null;
        // As in a new process: no screens of earlier tests for a night mode change to recreate.
        ReflectionHelpers.<ArraySet<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        // The default night mode is static too and goes back to unspecified.
        ReflectionHelpers.setStaticField(AppCompatDelegate.class, "sDefaultNightMode", AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        // MediaPlayer.create finds a raw tone only once Robolectric knows its media.
        for (String tone : TONES) {
            int id = app.getResources().getIdentifier(tone, "raw", app.getPackageName());
            // The key must be the same android.resource URI, package then resource id, that the
            // player is given. MediaInfo(1000, 0) is a one-second tone that is ready with no
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    public AppPrefs prefs() {
        // Goes through getInstance on each call, so it picks up the fresh instance after the
        // reset.
        return AppPrefs.getInstance(app);
    }

    public static void idle() {
        // Runs what is due on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes ActivityManager report these services of the app as running. */
    public void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            infos.add(info);
        }
        // setServices replaces the whole list, so only the services of the latest call are
        // reported.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** Taps the digits on a PIN keypad. */
    public static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '3' into 3; a non-digit falls outside DIGITS and throws.
            screen.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    /** Gives the device a camera "0" with a torch. */
    public CameraManager torchCamera() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // FLASH_INFO_AVAILABLE set to true marks camera 0 as having a torch.
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        return cameras;
    }

    public static File photoFolder() {
        // The same folder IntruderCamera saves to.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IntruderSelfies");
    }

    public static File addPhoto(String name) throws IOException {
        File photo = new File(photoFolder(), name);
        // The parent folder comes first because createNewFile does not create it; an existing file
        // is left as it is.
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        return photo;
    }
}
