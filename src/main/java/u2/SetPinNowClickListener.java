/*
 * Closes the PIN reminder dialog and starts PinCodeSetupActivity from the main screen, which stays
 * below it on the back stack.
 */
package u2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obsarix.antitheft.alarm.app.MainActivity;
import com.obsarix.antitheft.alarm.app.PinCodeSetupActivity;

/**
 * "Set now" in the PIN reminder: dismisses it and opens the PIN setup.
 */
public final class SetPinNowClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public SetPinNowClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed first, so the reminder is no longer showing when the user comes back from PIN
        // setup.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, PinCodeSetupActivity.class));
    }
}
