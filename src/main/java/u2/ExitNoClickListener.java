package u2;

import android.app.Dialog;
import android.view.View;

import com.obsarix.antitheft.alarm.app.MainActivity;

/**
 * "No" in the exit dialog: dismisses it and leaves the app.
 */
public final class ExitNoClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitNoClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
