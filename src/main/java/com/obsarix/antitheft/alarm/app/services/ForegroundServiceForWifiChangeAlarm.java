/*
 * Raises an alarm when the Wi-Fi radio is switched on or off while the service runs in the
 * foreground. onCreate prepares the looping alarm player, the music stream volume and a
 * WifiStateReceiver. onStartCommand posts the notification on API 26 and up and registers the
 * receiver for WIFI_STATE_CHANGED_ACTION. The receiver counts enabled and disabled broadcasts in
 * wifiChangeCount and calls triggerAlarm for each count after the first unless alarmActive is set.
 * triggerAlarm starts the sound, optional flash and vibration, and opens PasswordScreenActivity;
 * onDestroy stops and frees the player and unregisters the receiver.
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
import android.net.wifi.WifiManager;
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

public class ForegroundServiceForWifiChangeAlarm extends Service {
    /**
     * Set by triggerAlarm; while true, further Wi-Fi changes are ignored, and only onDestroy
     * clears it.
     */
    public boolean alarmActive = false;

    /**
     * Counts ENABLED and DISABLED broadcasts since registration or since the last alarm;
     * triggerAlarm resets it to 0.
     */
    public int wifiChangeCount = 0;

    /**
     * Single worker for VibrateAlarmTask; shutdownNow in onDestroy interrupts a task that is still
     * running.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public AlarmController flashHelper;
    /**
     * Static, so triggerAlarm and the receiver use the player made by the most recent onCreate.
     */
    public static MediaPlayer alarmPlayer;
    public WifiStateReceiver wifiReceiver;

    public ForegroundServiceForWifiChangeAlarm() {
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        alarmPlayer.stop();
        // Freed here; the next onCreate makes a new player.
        alarmPlayer.release();
        alarmActive = false;
        // Removes the receiver that onStartCommand registered, so no broadcasts reach this
        // destroyed instance.
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("FGWIFIService", "onBind: ");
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

        // Created once here and registered in onStartCommand.
        wifiReceiver = new WifiStateReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("FGWIFIService", "ForGroundService is Running ");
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
                    .setContentTitle(getString(R.string.wifi_change_detection))
                    .setSmallIcon(R.drawable.ic_launcher_background);

            Intent notificationIntent = new Intent(this, PasswordScreenActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,1133,notificationIntent,PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            // Notification id 1155 differs from the PendingIntent request code 1133 used just
            // above.
            startForeground(1155, builder.build());


        }

        // WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so registering delivers the current
        // Wi-Fi state at once, which is the first change the receiver skips.
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
        return super.onStartCommand(intent, flags, startId);
    }


    public final class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WIFI_STATE_CHANGED_ACTION is handled; any other action matches no case and does
            // nothing.
            switch (intent.getAction()) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // Only the final ENABLED and DISABLED states are counted; transitional states
                    // and a missing extra, which defaults to 0, match no case and are ignored.
                    switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                        case WifiManager.WIFI_STATE_ENABLED:
                            Log.d("FGWIFIService", "onReceive: Enable" );
                            // Example: registering delivers the current state as count 1 and
                            // returns; turning Wi-Fi off then makes count 2 and raises the alarm.
                            wifiChangeCount +=1;
                            Log.d("FGWIFIService", "onReceive: "+wifiChangeCount );
                            // the first state change after registering is ignored
                            if (wifiChangeCount ==1)
                                return;
                            if (alarmActive)
                                return;

                            triggerAlarm(ForegroundServiceForWifiChangeAlarm.this);

                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            Log.d("FGWIFIService", "onReceive: Disabled" );
                            wifiChangeCount +=1;
                            Log.d("FGWIFIService", "onReceive: "+wifiChangeCount );
                            // Same counting rule as the enabled case.
                            if (wifiChangeCount ==1)
                                return;
                            if (alarmActive)
                                return;
                            triggerAlarm(ForegroundServiceForWifiChangeAlarm.this);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Static helper that takes the service explicitly; the receiver passes its enclosing instance.
     * alarmActive is set first so broadcasts arriving during the alarm are dropped, and the count
     * returns to 0.
     */
    public static void triggerAlarm(ForegroundServiceForWifiChangeAlarm service) {
        service.alarmActive = true;
        service.wifiChangeCount = 0;
        // The player loops, so the sound keeps going until onDestroy stops it.
        alarmPlayer.start();
        // Flash and vibration are each opt-in through their own preference, and both default to
        // off.
        if (AppPrefs.getInstance(service).getBoolean("wifi_state_change_flash_light", false))
            service.flashHelper.startFlashLight();
        if (AppPrefs.getInstance(service).getBoolean("wifi_state_change_VIBRATE", false))
            service.executor.execute(new VibrateAlarmTask(service));
        ComponentName cn = new ComponentName(service, PasswordScreenActivity.class);
        Intent i = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than from an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setComponent(cn);
        service.getApplicationContext().startActivity(i);
    }
}
