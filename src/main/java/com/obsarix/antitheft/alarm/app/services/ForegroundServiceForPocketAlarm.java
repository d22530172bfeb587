/*
 * Watches the proximity sensor while running as a foreground service and raises an alarm the first
 * time a reading falls outside the near band. onCreate prepares a looping MediaPlayer from the
 * tone name saved in preferences and sets the music stream volume. onStartCommand then posts the
 * ongoing notification on API 26 and up and registers this class as the proximity listener.
 * onSensorChanged starts the sound, optional flash and vibration, and opens
 * PasswordScreenActivity; onDestroy stops and frees the player and unregisters the listener. The
 * alarmTriggered and sensorSettling flags are shared between the sensor callbacks and a short
 * helper thread.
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

import utils.AppPrefs;
import utils.AlarmController;
import y2.VibrateAlarmTask;

public class ForegroundServiceForPocketAlarm extends Service implements SensorEventListener {

    public SensorManager sensorManager;
    /**
     * Set by onAccuracyChanged; while true, a far reading only starts a thread that clears the
     * flag after one second, so that reading cannot raise the alarm.
     */
    public boolean sensorSettling =false;
    /**
     * Latches after the first alarm so later far readings do nothing; only onDestroy clears it.
     */
    public boolean alarmTriggered = false;
    /**
     * Single worker for VibrateAlarmTask; shutdownNow in onDestroy interrupts a task that is still
     * running.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public AlarmController flashHelper;
    /**
     * Static, so every reference to this field sees the player made by the most recent onCreate.
     */
    public static MediaPlayer alarmPlayer;

    public ForegroundServiceForPocketAlarm() {
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts the vibration task if one is running and rejects any later
        // submissions.
        executor.shutdownNow();
        // The check matters because the player is never started if no far reading arrived before
        // the service is destroyed.
        if (alarmPlayer.isPlaying()){
            alarmPlayer.stop();
        }
        // Freed here; the next onCreate makes a new player.
        alarmPlayer.release();
        alarmTriggered = false;
        // Unregistering stops sensor callbacks from reaching this destroyed instance.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Readings from -4 to 4 inclusive count as near, for example 0 or 3; a reading of 5 or
            // more counts as far and is the only case that can raise the alarm.
            if (event.values[0] >= -4 && event.values[0] <= 4) {
               Log.i("FGPocketService", "Near");
            } else {
                // A far reading right after an accuracy change does not alarm; a one-second thread
                // clears the flag, so only far readings after that can trigger.
                if (sensorSettling) {

                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                sensorSettling = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                } else {
                    Log.i("FGPocketService", "FAR");

                    if (!alarmTriggered) {
                        // Set before anything else so repeated far readings while the alarm runs
                        // skip this whole block.
                        alarmTriggered = true;


                        // The player was set to loop in onCreate, so the sound keeps going until
                        // onDestroy stops it.
                        alarmPlayer.start(); //start alarm sound



                        // Flash and vibration are each opt-in through their own preference, and
                        // both default to off.
                        if (AppPrefs.getInstance(this).getBoolean("anti_pocket_detect_flash_light",false))
                            flashHelper.startFlashLight();

                        if(AppPrefs.getInstance(this).getBoolean("anti_pocket_detect_VIBRATE",false))
                            executor.execute(new VibrateAlarmTask(this));


                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a service context rather than from an activity.
                        ComponentName cn = new ComponentName(this, PasswordScreenActivity.class);
                        Intent i = new Intent();
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setComponent(cn);
                        getApplicationContext().startActivity(i);


                    }
                }
            }
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        Log.i("FGPocketService", "onAccuracyChanged: ");
        // Any accuracy change marks the sensor as settling, which makes the next far reading be
        // ignored.
        sensorSettling = true;

    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.i("FGPocketService", "onBind: ");
        // Start-only service; returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        flashHelper = new AlarmController(this);

        // The tone name is resolved to a raw resource id at runtime and defaults to siren.
        String alarmToneName = AppPrefs.getInstance(this).getString("name_selected_alarm_tone","siren");

        int alarmSoundResId =getResources().getIdentifier(alarmToneName, "raw", getPackageName());

        alarmPlayer = MediaPlayer.create(this,alarmSoundResId);
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // Sets the music stream volume from preferences, default 20, with flags 0 so no volume UI
        // is shown.
        am.setStreamVolume(AudioManager.STREAM_MUSIC,AppPrefs.getInstance(this).getInt("alarm_volume_level",20),0);

        alarmPlayer.setLooping(true);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("FGPocketService", "ForGroundService is Running ");

        String NOTIFICATION_CHANEL_ID = "Foreground Service";

        // The channel, notification and startForeground call run only on API 26 and up; below that
        // the service is not moved to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANEL_ID,
                    "Foreground Service",
                    NotificationManager.IMPORTANCE_LOW);

            NotificationManager manager =getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(this,NOTIFICATION_CHANEL_ID);

            builder.setContentText(getString(R.string.tap_to_stop_monitering))
                    .setContentTitle(getString(R.string.anti_pocket_detection_is_running))
                    .setSmallIcon(R.drawable.ic_launcher_background);

            Intent notificationIntent = new Intent(this, PasswordScreenActivity.class);
            // Tapping the notification opens PasswordScreenActivity; the request code 1122 is the
            // same number as the notification id.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,1122,notificationIntent,PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            startForeground(1122, builder.build());


        }

        // The sensor manager and listener are set up here rather than in onCreate, so this runs on
        // every start command.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        Sensor mProximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        sensorManager.registerListener(this, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

       // Returns the default start mode from Service.
       return super.onStartCommand(intent, flags, startId);
    }
}
