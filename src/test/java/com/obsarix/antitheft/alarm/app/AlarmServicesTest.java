/*
 * Drives each of the five alarm services under Robolectric. start turns both switches on and
 * checks the foreground notification, then each test feeds sensor events or broadcasts until the
 * service rings, and destroy checks the cleanup. Before each test a torch camera, tone siren3 and
 * volume 7 are set, and assertRang checks exactly those. assertRang takes the lock-screen intent
 * off the queue, so a later assertSilent shows that a further trigger launched nothing.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Vibrator;

import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForChargerAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForFullBatteryAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForMotionAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForPocketAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForWifiChangeAlarm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.function.BooleanSupplier;

public class AlarmServicesTest extends AppTest {
    private CameraManager cameras;
    private SensorManager sensors;

    @Before
    public void cameraWithTorchAndChoices() {
        // torchCamera gives camera 0 a flash so the services can turn its torch on, which
        // assertRang checks.
        cameras = torchCamera();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // AppPrefs has no putString, so the tone name goes straight through its editor.
        prefs().editor.putString("name_selected_alarm_tone", "siren3").commit();
        prefs().putInt("alarm_volume_level", 7);
    }

    /** Starts the service with both of its switches on; checks its notification opens the lock screen. */
    private <T extends Service> ServiceController<T> start(Class<T> service, String prefix, int title) {
        prefs().putBoolean(prefix + "_flash_light", true);
        prefs().putBoolean(prefix + "_VIBRATE", true);
        // startCommand(0, 1) passes no flags and start id 1. The service must go foreground here,
        // since its notification is read next.
        ServiceController<T> controller = Robolectric.buildService(service).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(app.getString(title), notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens the PIN lock screen.
        assertEquals(PasswordScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        return controller;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 polls 20 ms apart, about two seconds. Vibration state changes off the test
        // thread, so it is waited for, and the final assert fails if it never comes.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void assertSilent() {
        // The queue of started activities is empty only if nothing rang since assertRang last took
        // the lock-screen intent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The chosen tone plays at the chosen volume, the torch is on, it vibrates and the lock screen opens. */
    private void assertRang(Service service, MediaPlayer player) throws InterruptedException {
        assertTrue(player.isPlaying());
        // Tone and volume are the ones set in the Before method.
        assertEquals(app.getResources().getIdentifier("siren3", "raw", app.getPackageName()), shadowOf(player).getSourceResId());
        assertEquals(7, ((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        Vibrator vibrator = service.getSystemService(Vibrator.class);
        waitFor(() -> shadowOf(vibrator).isVibrating());
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is started from a service, and Android allows that only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Destroys the service: its tone and vibration stop, and its player is released. */
    private static void destroy(ServiceController<? extends Service> controller) throws Exception {
        Service service = controller.get();
        // The player is read before destroy ends it, and END is the state of a released player.
        MediaPlayer player = (MediaPlayer) service.getClass().getField("alarmPlayer").get(null);
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        Vibrator vibrator = service.getSystemService(Vibrator.class);
        waitFor(() -> shadowOf(vibrator).isCancelled());
    }

    private Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // Registered with the shadow SensorManager so the service can find and listen to it.
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, float... values) {
        // Delivers the event to every registered listener, the service included.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    public void motionServiceRingsOnceWhenTheFilteredJoltPassesSevenTenths() throws Exception {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        ServiceController<ForegroundServiceForMotionAlarm> controller =
                start(ForegroundServiceForMotionAlarm.class, "motion_detect", R.string.anti_snitching_detection_is_running);
        ForegroundServiceForMotionAlarm service = controller.get();
        // The service listens to the accelerometer once started.
        assertTrue(shadowOf(sensors).hasListener(service));

        // Resting at gravity, then a rise of 0.59: below the limit.
        send(accelerometer, 0, 0, SensorManager.GRAVITY_EARTH);
        send(accelerometer, 0, 0, 10.4f);
        assertSilent();
        // A further 0.2 on top of the decayed 0.59 passes 0.7.
        send(accelerometer, 0, 0, 10.6f);
        assertRang(service, ForegroundServiceForMotionAlarm.alarmPlayer);
        // After ringing, even a far larger jolt launches nothing more.
        send(accelerometer, 0, 0, 14f);
        assertSilent();

        destroy(controller);
        // Destroy unregisters the listener.
        assertFalse(shadowOf(sensors).hasListener(service));
    }

    @Test
    public void pocketServiceRingsOnceWhenTakenOutAfterTheSettleDelay() throws Exception {
        Sensor proximity = sensor(Sensor.TYPE_PROXIMITY);
        ServiceController<ForegroundServiceForPocketAlarm> controller =
                start(ForegroundServiceForPocketAlarm.class, "anti_pocket_detect", R.string.anti_pocket_detection_is_running);
        ForegroundServiceForPocketAlarm service = controller.get();
        assertTrue(shadowOf(sensors).hasListener(service));

        // Readings of -4 and then 4 launch nothing.
        send(proximity, -4);
        send(proximity, 4);
        assertSilent();
        // Right after an accuracy change a far reading only starts the one-second settle delay.
        service.onAccuracyChanged(proximity, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        send(proximity, 5);
        assertSilent();
        // The settle flag clears on its own after about a second, and waitFor allows two.
        waitFor(() -> !service.sensorSettling);
        send(proximity, 5);
        assertRang(service, ForegroundServiceForPocketAlarm.alarmPlayer);
        // Already rung, so a later far reading stays silent.
        send(proximity, 8);
        assertSilent();

        destroy(controller);
        assertFalse(shadowOf(sensors).hasListener(service));
    }

    private void battery(String extra, int value, int... more) {
        Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(extra, value);
        // EXTRA_SCALE is added only when given, for the full-battery test's level and scale pairs.
        if (more.length > 0) {
            changed.putExtra(BatteryManager.EXTRA_SCALE, more[0]);
        }
        app.sendBroadcast(changed);
        // The receiver runs on the main looper, so idle delivers the broadcast before the asserts.
        idle();
    }

    @Test
    public void chargerServiceRingsOnceWhenThePlugTypeTurnsZero() throws Exception {
        ServiceController<ForegroundServiceForChargerAlarm> controller =
                start(ForegroundServiceForChargerAlarm.class, "charging_detect", R.string.charger_plugged_in);
        ForegroundServiceForChargerAlarm service = controller.get();
        // AC, USB, wireless and -1 all leave the alarm silent; only 0 rings it.
        for (int plugged : new int[]{BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_PLUGGED_WIRELESS, -1}) {
            battery(BatteryManager.EXTRA_PLUGGED, plugged);
        }
        assertSilent();
        battery(BatteryManager.EXTRA_PLUGGED, 0);
        assertRang(service, ForegroundServiceForChargerAlarm.alarmPlayer);
        // A second 0 after ringing launches nothing.
        battery(BatteryManager.EXTRA_PLUGGED, 0);
        assertSilent();

        destroy(controller);
        // Destroy unregisters the battery receiver.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Test
    public void fullBatteryServiceRingsOnceAtExactlyOneHundredPercent() throws Exception {
        ServiceController<ForegroundServiceForFullBatteryAlarm> controller =
                start(ForegroundServiceForFullBatteryAlarm.class, "full_battery_detect", R.string.full_battery_detection_is_running);
        ForegroundServiceForFullBatteryAlarm service = controller.get();
        // 99 of 100 and 199 of 200 are both below full. 200 of 200 then rings, so the level is
        // judged against its scale, not as a raw 100.
        battery(BatteryManager.EXTRA_LEVEL, 99, 100);
        battery(BatteryManager.EXTRA_LEVEL, 199, 200);
        assertSilent();
        battery(BatteryManager.EXTRA_LEVEL, 200, 200);
        assertRang(service, ForegroundServiceForFullBatteryAlarm.alarmPlayer);
        // 100 of 100 after ringing stays silent: one ring per run of the service.
        battery(BatteryManager.EXTRA_LEVEL, 100, 100);
        assertSilent();

        destroy(controller);
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }

    private void wifi(int state) {
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        idle();
    }

    @Test
    public void wifiServiceSkipsTheFirstSwitchAndRingsOnceOnTheNext() throws Exception {
        ServiceController<ForegroundServiceForWifiChangeAlarm> controller =
                start(ForegroundServiceForWifiChangeAlarm.class, "wifi_state_change", R.string.wifi_change_detection);
        ForegroundServiceForWifiChangeAlarm service = controller.get();
        // The first two state broadcasts launch nothing, and the third one rings.
        wifi(WifiManager.WIFI_STATE_ENABLED);
        wifi(WifiManager.WIFI_STATE_DISABLING);
        assertSilent();
        wifi(WifiManager.WIFI_STATE_DISABLED);
        assertRang(service, ForegroundServiceForWifiChangeAlarm.alarmPlayer);
        // Ringing sets the change counter back to 0.
        assertEquals(0, service.wifiChangeCount);
        // Another enable and disable after ringing launch nothing.
        wifi(WifiManager.WIFI_STATE_ENABLED);
        wifi(WifiManager.WIFI_STATE_DISABLED);
        assertSilent();

        destroy(controller);
        // Destroy unregisters the Wi-Fi receiver.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)));
    }
}
