/*
 * Dismiss listener for the rate dialog. Its empty onDismiss means closing the dialog has no
 * further effect.
 */
package com.obsarix.antitheft.alarm.app;

import android.content.DialogInterface;

public final class RateDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }

    public RateDialogDismissListener() {
    }
}
