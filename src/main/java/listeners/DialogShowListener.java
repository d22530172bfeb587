package listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obsarix.antitheft.alarm.app.SettingActivity;

import utils.AppPrefs;

/**
 * Checks the stored tone when the tone dialog opens, and keeps it as the pick.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final SettingActivity activity;
    public final AlertDialog dialog;

    public DialogShowListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        String tone = AppPrefs.getInstance(activity).getString("name_selected_alarm_tone", "siren");
        // The tones are siren, siren2 .. siren7, in the order of the list.
        activity.pendingState = tone.equals("siren") ? 0 : Integer.parseInt(tone.substring("siren".length())) - 1;
        dialog.getListView().setItemChecked(activity.pendingState, true);
    }
}
