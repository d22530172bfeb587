/*
 * Handles the rate dialog's Later button. It dismisses the dialog and, when exitOnClose is 1, also
 * finishes the MainActivity passed in.
 */
package com.obsarix.antitheft.alarm.app;

import android.app.Dialog;
import android.view.View;

public final class RateLaterClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    /**
     * Only the value 1 finishes the activity. Any other value just closes the dialog.
     */
    public final int exitOnClose;

    public RateLaterClickListener(int exitOnClose, Dialog dialog,
                                  MainActivity mainActivity) {
        this.activity = mainActivity;
        this.dialog = dialog;
        this.exitOnClose = exitOnClose;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.exitOnClose == 1) {
            this.activity.finish();
        }
    }
}
