/*
 * Foreground service that raises an alarm when the battery reaches 100 percent. It is built like
 * the charger alarm: onCreate prepares a looping player and sets the volume, and onStartCommand
 * posts notification 1155 and registers BatteryReceiver for ACTION_BATTERY_CHANGED. The receiver
 * computes a percentage from each broadcast and, at exactly 100, starts sound, optional flash and
 * vibration, and PasswordScreenActivity once per service instance. onDestroy stops the executor,
 * player and receiver.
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

public class ForegroundServiceForFullBatteryAlarm extends Service {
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
     * Single background thread for VibrateAlarmTask; shutdownNow in onDestroy interrupts it.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public BatteryReceiver batteryReceiver;

    @Override
    public final IBinder onBind(Intent intent) {
        Log.i("FGFullBatService", "onBind: ");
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

        // Initialize the BatteryReceiver
        batteryReceiver = new BatteryReceiver();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("FGFullBatService", "ForGroundService is Running ");
        // Notification channels exist only from API 26, which is also the only case in which
        // startForeground is called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Foreground Service", "Foreground Service", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            Notification.Builder notification = new Notification.Builder(this, "Foreground Service");
            notification.setContentText(getString(R.string.tap_to_stop_monitering)).setContentTitle(getString(R.string.full_battery_detection_is_running)).setSmallIcon(R.drawable.ic_launcher_background);
            // Open the password screen when the notification is tapped
            Intent stopServiceIntent = new Intent(this, PasswordScreenActivity.class);
            // Same request code 1133 and target as the other alarm services, so they share one
            // PendingIntent.
            PendingIntent stopServicePendingIntent = PendingIntent.getActivity(this, 1133, stopServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.setContentIntent(stopServicePendingIntent);
            startForeground(1155, notification.build());
        }
        // Register the battery receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The broadcast is sticky, so the current level arrives right after registering; a battery
        // that is already full fires the alarm at once.
        registerReceiver(batteryReceiver, filter);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {
        // Shutdown Executor
        executor.shutdownNow();

        // Stop the alarm sound and free the player; the next onCreate makes a new one
        alarmPlayer.stop();
        // release frees the native player; the next onCreate assigns a new one to the static
        // field.
        alarmPlayer.release();
        alarmTriggered = false;

        // Unregister the BatteryReceiver
        unregisterReceiver(batteryReceiver);

        super.onDestroy();
    }

    public final class BatteryReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // EXTRA_SCALE is the level's maximum; the defaults 0 and 100 give 0 percent when the
            // extras are missing.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division rounds down, so only a full level counts: level 99 of 100 gives 99,
            // and 199 of 200 gives 19900 / 200 = 99.
            int batteryPercentage = (level * 100) / scale;

            Log.d("FGFullBatService", "onReceive: " + batteryPercentage + "%");
            // Exact equality: with any scale, 100 is reached only when level equals scale, for
            // example 50 of 50.
            if (batteryPercentage == 100) {
                // Handle full battery state
                if (!alarmTriggered) {
                    alarmTriggered = true;
                    alarmPlayer.start();
                    if (AppPrefs.getInstance(ForegroundServiceForFullBatteryAlarm.this).getBoolean("full_battery_detect_flash_light", false)){
                        flashHelper.startFlashLight();
                    }
                    if (AppPrefs.getInstance(ForegroundServiceForFullBatteryAlarm.this).getBoolean("full_battery_detect_VIBRATE", false)){
                        executor.execute(new VibrateAlarmTask(ForegroundServiceForFullBatteryAlarm.this));
                    }
                    Intent act = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
                    // application context.
                    act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.setComponent(new ComponentName(ForegroundServiceForFullBatteryAlarm.this, PasswordScreenActivity.class));
                    getApplicationContext().startActivity(act);
                }
            }
        }
    }
}
