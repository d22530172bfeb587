/*
 * Saves the attempts count held in the screen's initialMode under "num_of_wrong_pass_allowed" and
 * shows it in attemptsText.
 */
package ui;

import android.content.DialogInterface;

import com.obsarix.antitheft.alarm.app.IntruderAlertActivity;

import utils.AppPrefs;

/**
 * Select in the attempts dialog: stores the picked number and shows it.
 */
public final class AttemptConfirmListener implements DialogInterface.OnClickListener {
    public final IntruderAlertActivity activity;

    public AttemptConfirmListener(IntruderAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // initialMode holds whatever the show and selection listeners last set. Picking the third
        // row (which = 2), for example, stores 3.
        AppPrefs.getInstance(activity).putInt("num_of_wrong_pass_allowed", activity.initialMode);
        activity.attemptsText.setText("" + activity.initialMode);
    }
}
