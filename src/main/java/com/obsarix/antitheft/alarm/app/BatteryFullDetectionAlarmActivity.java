/*
 * Supplies the base alarm screen with the full battery alarm's layout, its service and the
 * "full_battery_detect" key prefix, and stops that service's static player on disarm, right after
 * the service itself is stopped.
 */
package com.obsarix.antitheft.alarm.app;

import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForFullBatteryAlarm;

/**
 * Arms and disarms the full battery alarm (mode 5).
 */
public class BatteryFullDetectionAlarmActivity extends DetectionAlarmActivity {

    public BatteryFullDetectionAlarmActivity() {
        super(R.layout.activity_battery_full_detection_alarm, ForegroundServiceForFullBatteryAlarm.class, 5, "full_battery_detect");
    }

    @Override
    public void stopPlayer() {
        ForegroundServiceForFullBatteryAlarm.alarmPlayer.stop();
    }
}
