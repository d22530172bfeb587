/*
 * Foreground service that sounds an alarm when the device is moved. onCreate prepares the looping
 * player and volume, and onStartCommand posts notification 1133 and registers this service as the
 * accelerometer listener. onSensorChanged turns each reading into a magnitude and filters its
 * changes. On the first reading over the threshold it starts sound, optional flash and vibration,
 * and PasswordScreenActivity. onDestroy stops the executor and player and unregisters the
 * listener.
 */
package com.obsarix.antitheft.alarm.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.obsarix.antitheft.alarm.app.PasswordScreenActivity;
import com.obsarix.antitheft.alarm.app.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.AlarmController;
import utils.AppPrefs;

import y2.VibrateAlarmTask;

public class ForegroundServiceForMotionAlarm extends Service implements SensorEventListener {
    public static MediaPlayer alarmPlayer;
    public SensorManager sensorManager;
    public AlarmController flashHelper;
    /**
     * Both start at standard gravity, so the first reading of a device at rest gives a delta near
     * 0 instead of a jump of about 9.8.
     */
    public float previousAcceleration = SensorManager.GRAVITY_EARTH;
    public float currentAcceleration = SensorManager.GRAVITY_EARTH;
    /**
     * Running sum of magnitude changes, decayed by 0.9 per reading; starts at 0.
     */
    public float filteredAcceleration;
    /**
     * Latch that makes the alarm fire once per service instance; only onDestroy resets it.
     */
    public boolean alarmTriggered = false;
    /**
     * Single background thread for VibrateAlarmTask, so vibration runs off the sensor callback
     * thread; shutdownNow in onDestroy interrupts it.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final IBinder onBind(Intent intent) {
        Log.i("FGMotionService", "onBind: ");
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        flashHelper = new AlarmController(this);
        // Initialize the AudioManager and MediaPlayer
        alarmPlayer = MediaPlayer.create(this, getResources().getIdentifier(AppPrefs.getInstance(this).getString("name_selected_alarm_tone", "siren"), "raw", getPackageName()));

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets STREAM_MUSIC to the stored level (default 20) with flags 0, so no volume UI is
        // shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, AppPrefs.getInstance(this).getInt("alarm_volume_level", 20), 0);

        // Looping keeps the alarm sounding until stop() is called.
        alarmPlayer.setLooping(true);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("FGMotionService", "ForGroundService is Running ");
        // Notification channels exist only from API 26, which is also the only case in which
        // startForeground is called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Foreground Service", "Foreground Service", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            Notification.Builder notification = new Notification.Builder(this, "Foreground Service");
            notification.setContentText(getString(R.string.tap_to_stop_monitering)).setContentTitle(getString(R.string.anti_snitching_detection_is_running)).setSmallIcon(R.drawable.ic_launcher_background);
            // Open the password screen when the notification is tapped
            Intent stopServiceIntent = new Intent(this, PasswordScreenActivity.class);
            // Same request code 1133 and target as the other alarm services, so they share one
            // PendingIntent.
            PendingIntent stopServicePendingIntent = PendingIntent.getActivity(this, 1133, stopServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.setContentIntent(stopServicePendingIntent);

            // The notification id and the PendingIntent request code are separate namespaces, so
            // both being 1133 does not clash.
            startForeground(1133, notification.build());
        }

        // Initialize the sensors
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Register the accelerometer listener

        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_UI sets the sampling rate; the filter decays by 0.9 per reading, so how
        // fast it settles depends on this rate.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {

        executor.shutdownNow();

        // Stop the alarm sound and free the player; the next onCreate makes a new one
        alarmPlayer.stop();
        alarmPlayer.release();
        alarmTriggered = false;

        // Unregister the accelerometer listener
        sensorManager.unregisterListener(this);

        super.onDestroy();
    }

    /**
     * Raises the alarm when the filtered change in acceleration exceeds the threshold.
     *
     * @param event The SensorEvent object containing the sensor data.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the platform may reuse the event's values array after this call
            // returns.
            float[] mGravity = event.values.clone();
            // Get the acceleration components from the sensor event values
            float ax = mGravity[0];
            float ay = mGravity[1];
            float az = mGravity[2];

            // Calculate the total acceleration
            previousAcceleration = currentAcceleration;
            // Magnitude of the acceleration vector; at rest it is about 9.81 whatever the
            // orientation, so tilting alone changes it little.
            currentAcceleration = (float) Math.sqrt(ax * ax + ay * ay + az * az);
            float delta = currentAcceleration - previousAcceleration;
            // Each reading adds its change to 90 percent of the previous total: at rest the deltas
            // are near 0 and the total decays toward 0, while two rises of 0.5 in a row give 0.5,
            // then 0.45 + 0.5 = 0.95.
            filteredAcceleration = filteredAcceleration * 0.9f + delta;
            final double LINEAR_ACCELERATION_THRESHOLD = 0.7;
            // In that example 0.95 exceeds 0.7, so the alarm fires; a fall in magnitude gives a
            // negative delta and lowers the total, so only rises push it over.
            if (filteredAcceleration > LINEAR_ACCELERATION_THRESHOLD) {
                // The filtered acceleration exceeds the threshold indicating movement
                Log.d("FGMotionService", "Detectable Acceleration: " + filteredAcceleration);
                // Many readings in a row can exceed the threshold, so the latch starts the sound
                // and activity only once.
                if (!alarmTriggered) {
                    alarmTriggered = true;
                    // alarm the user on any motion
                    alarmPlayer.start();
                    if (AppPrefs.getInstance(ForegroundServiceForMotionAlarm.this).getBoolean("motion_detect_flash_light", false)) {
                        flashHelper.startFlashLight();
                    }
                    if (AppPrefs.getInstance(ForegroundServiceForMotionAlarm.this).getBoolean("motion_detect_VIBRATE", false)) {
                        executor.execute(new VibrateAlarmTask(ForegroundServiceForMotionAlarm.this));
                    }

                    Intent act = new Intent();
                    act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
                    // application context.
                    act.setComponent(new ComponentName(ForegroundServiceForMotionAlarm.this, PasswordScreenActivity.class));
                    getApplicationContext().startActivity(act);
                }

            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.i("FGMotionService", "onAccuracyChanged: ");
    }
}
