package listeners;

import android.content.DialogInterface;

import com.obsarix.antitheft.alarm.app.SettingActivity;

import utils.AppPrefs;

/**
 * Select in the tone dialog: stores the raw resource name of the picked tone, which the alarm
 * services play.
 */
public final class ToneListAdapter implements DialogInterface.OnClickListener {
    public final SettingActivity activity;
    public final String[] raws;

    public ToneListAdapter(SettingActivity activity, String[] raws) {
        this.activity = activity;
        this.raws = raws;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppPrefs prefs = AppPrefs.getInstance(activity);
        prefs.editor.putString("name_selected_alarm_tone", raws[activity.pendingState]);
        prefs.editor.commit();
    }
}
