/*
 * Binds the shared arming countdown to the charger screen: ticks go to its countdownText, the end
 * starts the charger service, and then showActivatedState runs.
 */
package ui;

import com.obsarix.antitheft.alarm.app.ChargerDetectionAlarmActivity;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForChargerAlarm;

import timers.ArmingCountDownTimer;

/**
 * Arms the charger alarm when the countdown ends.
 */
public class ActivationCountDownTimer extends ArmingCountDownTimer {
    public ActivationCountDownTimer(ChargerDetectionAlarmActivity activity, long millis) {
        super(activity, activity.countdownText, ForegroundServiceForChargerAlarm.class, millis, activity::showActivatedState);
    }
}
