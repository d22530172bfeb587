/*
 * Tests PasswordScreenActivity, which stops a running alarm. It covers the saved PIN, wrong PINs,
 * backspace, intruder photos after repeated wrong PINs, the no-PIN path and the blocked back and
 * volume keys. AppTest's running and type helpers mark an alarm service as running and tap digits.
 * A correct PIN must stop that mode's service and the alarm flag, turn off the torch, open
 * MainActivity and finish; every other path leaves the screen up. Photo tests run AsyncTasks
 * inline and register cameras through ShadowCamera.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForChargerAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForFullBatteryAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForMotionAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForPocketAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForWifiChangeAlarm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import utils.AlarmController;

public class LockScreenTest extends AppTest {
    /**
     * Runs before each test, so every test starts with a four-digit PIN saved and required; a test
     * that needs no PIN sets pin_req back to false.
     */
    @Before
    public void pinRequired() {
        prefs().putBoolean("pin_req", true);
        prefs().editor.putString("password", "2580").commit();
    }

    private static PasswordScreenActivity lock() {
        return Robolectric.buildActivity(PasswordScreenActivity.class).setup().get();
    }

    /**
     * Registers a camera with the given id and facing, so the screen can look for a front camera.
     */
    private static void camera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static int dot(PasswordScreenActivity lock, int id) {
        // Returns the resource a PIN dot's drawable was made from, which tells a filled dot from
        // an empty one.
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSavedPinStopsTheAlarmAndTheServiceOfItsModeAndGoesHome() {
        CameraManager cameras = torchCamera();
        // Modes 1 to 5, in order.
        Class<?>[] services = {ForegroundServiceForPocketAlarm.class, ForegroundServiceForMotionAlarm.class,
                ForegroundServiceForChargerAlarm.class, ForegroundServiceForWifiChangeAlarm.class,
                ForegroundServiceForFullBatteryAlarm.class};
        for (Class<?> service : services) {
            // Each mode runs with its service marked running, the alarm flag set and the torch on,
            // and the same outcome is checked for all five.
            running(service);
            AlarmController.isAlarmRunning = true;
            new AlarmController(app).startFlashLight();
            PasswordScreenActivity lock = lock();
            assertEquals(View.VISIBLE, lock.findViewById(R.id.ll_w_pass).getVisibility());
            assertEquals(View.GONE, lock.findViewById(R.id.ll_wo_pass).getVisibility());
            type(lock, "2580");
            // Exactly one service stops, the one for the running mode; the second poll must find
            // none.
            assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStoppedService());
            assertFalse(AlarmController.isAlarmRunning);
            assertFalse(shadowOf(cameras).getTorchMode("0"));
            assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
            assertTrue(lock.isFinishing());
        }
    }

    @Test
    public void aWrongPinShakesToastsAndClearsTheDots() {
        running(ForegroundServiceForMotionAlarm.class);
        PasswordScreenActivity lock = lock();
        // Three digits fill three dots; the fourth completes a wrong entry, which is checked at
        // once.
        type(lock, "258");
        assertEquals(R.drawable.dot_filled, dot(lock, R.id.pin_3));
        type(lock, "1");
        assertEquals(app.getString(R.string.incorrectPassword), ShadowToast.getTextOfLatestToast());
        // An animation on the PIN layout is the shake.
        assertNotNull(lock.findViewById(R.id.pin_layout).getAnimation());
        for (int id : new int[]{R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4}) {
            assertEquals(R.drawable.dot_empty, dot(lock, id));
        }
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void backspaceRemovesTheLastDigit() {
        PasswordScreenActivity lock = lock();
        // Backspace on an empty entry does nothing. After 2 and 9 it removes the 9, leaving one
        // dot filled.
        lock.findViewById(R.id.btn_backspace).performClick();
        type(lock, "29");
        lock.findViewById(R.id.btn_backspace).performClick();
        assertEquals(R.drawable.dot_filled, dot(lock, R.id.pin_1));
        assertEquals(R.drawable.dot_empty, dot(lock, R.id.pin_2));
        // Typing 5, 8 and 0 completes 2580, which proves the earlier backspace left exactly "2"
        // entered.
        type(lock, "580");
        assertTrue(lock.isFinishing());
    }

    private static int photos() {
        String[] names = photoFolder().list();
        // A missing folder counts as zero photos.
        return names == null ? 0 : names.length;
    }

    @Test
    public void fromTheAllowedNumberOfWrongPinsOnEachOnePhotographsTheIntruder() {
        // AsyncTasks run on the calling thread, so a photo is written before the count is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        camera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        prefs().putBoolean("take_intruder_photo", true);
        // With 2 allowed, the first wrong PIN takes no photo and the second takes one; each wrong
        // PIN after that takes another.
        prefs().putInt("num_of_wrong_pass_allowed", 2);
        running(ForegroundServiceForWifiChangeAlarm.class);
        PasswordScreenActivity lock = lock();
        type(lock, "1111");
        assertEquals(0, photos());
        type(lock, "1111");
        assertEquals(1, photos());
        // Photos are named by the second they are taken in; keep this one apart from the next.
        File first = photoFolder().listFiles()[0];
        assertTrue(first.renameTo(new File(photoFolder(), "first.jpg")));
        type(lock, "1111");
        assertEquals(2, photos());
    }

    @Test
    public void noIntruderPhotoWithoutAnAlarmTheSettingOrAFrontCamera() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Only a back camera exists at first, so the second case has no front camera.
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        prefs().putBoolean("take_intruder_photo", true);
        // No alarm runs.
        type(lock(), "1111");
        // An alarm, but only a back camera.
        running(ForegroundServiceForMotionAlarm.class);
        type(lock(), "1111");
        // A front camera, but the setting is off.
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        prefs().putBoolean("take_intruder_photo", false);
        type(lock(), "1111");
        // None of the three cases wrote a photo.
        assertEquals(0, photos());
    }

    @Test
    public void withoutAPinATapOnTheGreenViewStopsTheAlarm() {
        prefs().putBoolean("pin_req", false);
        running(ForegroundServiceForChargerAlarm.class);
        PasswordScreenActivity lock = lock();
        // With pin_req false the PIN entry is hidden. A tap on the green view stops the running
        // service and goes home, as a correct PIN does.
        assertEquals(View.GONE, lock.findViewById(R.id.ll_w_pass).getVisibility());
        lock.findViewById(R.id.tv_green_bg).performClick();
        assertEquals(ForegroundServiceForChargerAlarm.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backAndKeysOnlyToast() {
        PasswordScreenActivity lock = lock();
        lock.onBackPressed();
        assertEquals("Insert Correct Password ", ShadowToast.getTextOfLatestToast());
        // The volume key is consumed, returning true, and it shows a different toast from back;
        // neither closes the screen.
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(app.getString(R.string.pleaseEnterThePassword), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
    }
}
