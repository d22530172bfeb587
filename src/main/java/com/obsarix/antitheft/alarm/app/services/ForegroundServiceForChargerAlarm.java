/*
 * Foreground service that sounds an alarm when the device is unplugged from its charger. onCreate
 * prepares a looping MediaPlayer from the stored tone name and sets the music volume.
 * onStartCommand posts the ongoing notification and registers ChargerReceiver for battery
 * broadcasts. The receiver then starts sound, optional flash and vibration, and
 * PasswordScreenActivity once per service instance, and onDestroy stops the executor, player and
 * receiver and resets that latch.
 */
package com.obsarix.antitheft.alarm.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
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

public class ForegroundServiceForChargerAlarm extends Service {
    /**
     * Static so other classes can stop the sound without a reference to the service; each onCreate
     * replaces it with a new player.
     */
    public static MediaPlayer alarmPlayer;
    public AlarmController flashHelper;
    /**
     * Latch that makes the alarm fire once per service instance; only onDestroy resets it.
     */
    public boolean alarmTriggered = false;
    /**
     * Single background thread for VibrateAlarmTask, so vibration runs off the main thread where
     * broadcasts arrive; shutdownNow in onDestroy interrupts it.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public ChargerReceiver chargerReceiver;

    @Override
    public final IBinder onBind(Intent intent) {
        Log.i("FGChargerService", "onBind: ");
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

        // Looping keeps the alarm sounding until stop() is called, here in onDestroy or elsewhere
        // through the static field.
        alarmPlayer.setLooping(true);

        // Initialize the ChargerReceiver
        chargerReceiver = new ChargerReceiver();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("FGChargerService", "ForGroundService is Running ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, which is also the only case in which
            // startForeground is called here.
            NotificationChannel channel = new NotificationChannel("Foreground Service", "Foreground Service", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            Notification.Builder notification = new Notification.Builder(this, "Foreground Service");
            notification.setContentText(getString(R.string.tap_to_stop_monitering)).setContentTitle(getString(R.string.charger_plugged_in)).setSmallIcon(R.drawable.ic_launcher_background);
            // Open the password screen when the notification is tapped
            Intent stopServiceIntent = new Intent(this, PasswordScreenActivity.class);
            // The other alarm services use the same request code 1133 and target, so they share
            // one PendingIntent, refreshed by FLAG_UPDATE_CURRENT.
            PendingIntent stopServicePendingIntent = PendingIntent.getActivity(this, 1133, stopServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.setContentIntent(stopServicePendingIntent);
            // Notification id 1144 keeps this notification apart from the full-battery (1155) and
            // motion (1133) ones.
            startForeground(1144, notification.build());
        }
        // Register the battery receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering; if the device is already unplugged, the alarm fires at once.
        registerReceiver(chargerReceiver, filter);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {
        // Shutdown Executor
        executor.shutdownNow();

        // Stop the alarm sound and free the player; the next onCreate makes a new one
        alarmPlayer.stop();
        // release frees the native player; the static field keeps pointing at the released object
        // until the next onCreate.
        alarmPlayer.release();
        alarmTriggered = false;

        // Unregister the ChargerReceiver
        unregisterReceiver(chargerReceiver);

        super.onDestroy();
    }

    public final class ChargerReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Plug type: 0 means the device runs on battery
            int chargerStatus = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            Log.d("FGChargerService", "onReceive: Charger" + chargerStatus);
            // Any plugged-in type leaves the alarm idle; only 0 fires it, and the -1 default for a
            // missing extra matches no case.
            switch (chargerStatus){
                case BatteryManager.BATTERY_PLUGGED_WIRELESS: /*Do Nothing*/break;
                case BatteryManager.BATTERY_PLUGGED_USB: /*Do Nothing*/break;
                case BatteryManager.BATTERY_PLUGGED_AC: /*Do Nothing*/break;
                case 0:
                    // Battery broadcasts keep arriving while unplugged, so the latch stops the
                    // sound and activity from being restarted on each one.
                    if (!alarmTriggered) {
                        // alarming the user on Charger disconnectivity
                        alarmTriggered = true;
                        alarmPlayer.start();
                        if (AppPrefs.getInstance(ForegroundServiceForChargerAlarm.this).getBoolean("charging_detect_flash_light", false)){
                            flashHelper.startFlashLight();
                        }
                        if (AppPrefs.getInstance(ForegroundServiceForChargerAlarm.this).getBoolean("charging_detect_VIBRATE", false)){
                            executor.execute(new VibrateAlarmTask(ForegroundServiceForChargerAlarm.this));
                        }
                        Intent act = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // non-activity context such as the application context.
                        act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        act.setComponent(new ComponentName(ForegroundServiceForChargerAlarm.this, PasswordScreenActivity.class));
                        getApplicationContext().startActivity(act);
                    }
                    break;
            }
        }
    }
}
