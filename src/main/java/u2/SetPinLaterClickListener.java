/*
 * Closes the PIN reminder dialog and does nothing else, so the user can leave the reminder without
 * opening setup.
 */
package u2;

import android.app.Dialog;
import android.view.View;

/**
 * "Later" in the PIN reminder: dismisses it.
 */
public final class SetPinLaterClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public SetPinLaterClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
