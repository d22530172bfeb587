/*
 * Supplies the base alarm screen with the pocket alarm's layout, its service and the
 * "anti_pocket_detect" key prefix, and stops that service's static player on disarm.
 */
package com.obsarix.antitheft.alarm.app;

import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForPocketAlarm;

/**
 * Arms and disarms the anti pocket alarm (mode 1).
 */
public class AntiPocketDetectActivity extends DetectionAlarmActivity {

    public AntiPocketDetectActivity() {
        super(R.layout.activity_anti_pocket_detect, ForegroundServiceForPocketAlarm.class, 1, "anti_pocket_detect");
    }

    @Override
    public void stopPlayer() {
        ForegroundServiceForPocketAlarm.alarmPlayer.stop();
    }
}
