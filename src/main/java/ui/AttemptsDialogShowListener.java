package ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obsarix.antitheft.alarm.app.IntruderAlertActivity;

import utils.AppPrefs;

/**
 * Checks the stored number of attempts (2 when unset, as the screen shows) when the dialog opens,
 * and keeps it as the pick.
 */
public final class AttemptsDialogShowListener implements DialogInterface.OnShowListener {
    public final IntruderAlertActivity activity;
    public final AlertDialog dialog;

    public AttemptsDialogShowListener(IntruderAlertActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        activity.initialMode = AppPrefs.getInstance(activity).getInt("num_of_wrong_pass_allowed", 2);
        dialog.getListView().setItemChecked(activity.initialMode - 1, true);
    }
}
