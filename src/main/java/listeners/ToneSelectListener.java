package listeners;

import android.content.DialogInterface;

import com.obsarix.antitheft.alarm.app.SettingActivity;

/**
 * Keeps the position of the tone picked in the list until Select stores it.
 */
public final class ToneSelectListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public ToneSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.pendingState = which;
    }
}
