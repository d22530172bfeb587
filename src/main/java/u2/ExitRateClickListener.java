package u2;

import android.app.Dialog;
import android.view.View;

import com.obsarix.antitheft.alarm.app.MainActivity;

/**
 * "Rate" in the exit dialog: dismisses it and opens the rate dialog, which leaves the app when it
 * closes.
 */
public final class ExitRateClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitRateClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.showRateDialog(1);
    }
}
