/*
 * Binds the shared arming countdown to the Wi-Fi change screen: ticks go to its countingText, the
 * end starts the Wi-Fi change service, and then showActivatedState runs.
 */
package timers;

import com.obsarix.antitheft.alarm.app.WifiChangeDetectionAlarmActivity;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForWifiChangeAlarm;

/**
 * Arms the Wi-Fi change alarm when the countdown ends.
 */
public class ActivationTimer extends ArmingCountDownTimer {
    public ActivationTimer(WifiChangeDetectionAlarmActivity activity, long millis) {
        super(activity, activity.countingText, ForegroundServiceForWifiChangeAlarm.class, millis, activity::showActivatedState);
    }
}
