package y2;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates in one-second pulses until its thread is interrupted, as the alarm services'
 * executor.shutdownNow() does.
 */
public class VibrateAlarmTask implements Runnable {
    public final Context context;

    public VibrateAlarmTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        try {
            while (!Thread.currentThread().isInterrupted()) {
                vibrator.vibrate(1000);
                Thread.sleep(1500);
            }
        } catch (InterruptedException e) {
            // Interrupted while pausing: the alarm has stopped.
        } finally {
            vibrator.cancel();
        }
    }
}
