package ui;

import android.content.DialogInterface;

import com.obsarix.antitheft.alarm.app.IntruderAlertActivity;

/**
 * Keeps the number of attempts picked in the list (1 to 7) on the screen until Select stores it.
 */
public final class AttemptSelectionListener implements DialogInterface.OnClickListener {
    public final IntruderAlertActivity activity;

    public AttemptSelectionListener(IntruderAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.initialMode = which + 1;
    }
}
