/*
 * Clears the shared exitDialogShown flag whenever the exit dialog goes away, so it reads false
 * after any dismissal, whether from a button or from cancelling.
 */
package u2;

import android.content.DialogInterface;

import com.obsarix.antitheft.alarm.app.MainActivity;

import utils.AlarmController;

/**
 * Records that the exit dialog is gone.
 */
public final class ExitDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public ExitDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AlarmController.exitDialogShown = false;
    }
}
