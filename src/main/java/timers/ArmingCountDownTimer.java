package timers;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import utils.AlarmController;

/**
 * The arming delay of an alarm screen: it shows the seconds left, then starts the alarm's
 * foreground service, marks the alarm running and lets the screen show its Stop look.
 */
public class ArmingCountDownTimer extends CountDownTimer {
    public final Activity activity;
    public final TextView countingText;
    public final Class<?> service;
    public final Runnable onArmed;

    public ArmingCountDownTimer(Activity activity, TextView countingText, Class<?> service, long millis, Runnable onArmed) {
        super(millis, 1000);
        this.activity = activity;
        this.countingText = countingText;
        this.service = service;
        this.onArmed = onArmed;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countingText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        ContextCompat.startForegroundService(activity, new Intent(activity, service));
        AlarmController.isAlarmRunning = true;
        onArmed.run();
    }
}
