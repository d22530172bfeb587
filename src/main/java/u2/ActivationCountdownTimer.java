/*
 * Binds the shared arming countdown to the motion screen: ticks go to its countingText, the end
 * starts the motion service, and then switchUiToStopWithAnimation runs.
 */
package u2;

import com.obsarix.antitheft.alarm.app.MotionDetectionAlarmActivity;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForMotionAlarm;

import timers.ArmingCountDownTimer;

/**
 * Arms the motion alarm when the countdown ends.
 */
public class ActivationCountdownTimer extends ArmingCountDownTimer {
    public ActivationCountdownTimer(MotionDetectionAlarmActivity activity, long millis) {
        super(activity, activity.countingText, ForegroundServiceForMotionAlarm.class, millis, activity::switchUiToStopWithAnimation);
    }
}
