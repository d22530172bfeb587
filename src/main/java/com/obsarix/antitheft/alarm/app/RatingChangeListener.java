package com.obsarix.antitheft.alarm.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

import utils.AlarmController;

/**
 * Handles the star rating in the rate dialog. A rating above 3 opens the store page for this
 * package. Any rating dismisses the dialog, and also finishes the activity when exitOnClose is 1.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final MainActivity activity;
    public final int exitOnClose;
    public final Dialog dialog;

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Strictly greater, so a 3-star rating never opens the store.
        if (rating > 3.0) {
            AlarmController utils = this.activity.utils;

            Uri uri = Uri.parse("market://details?id=" + utils.context.getPackageName());
            // NEW_TASK lets the start succeed from any kind of context.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                utils.context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(utils.context, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
            // When exiting, the dialog is dismissed before the activity finishes.
            if (this.exitOnClose == 1) {
                this.dialog.dismiss();
                this.activity.finish();
                return;
            }
        } else {
            if (this.exitOnClose == 1) {
                this.dialog.dismiss();
                this.activity.finish();
                return;
            }
        }
        this.dialog.dismiss();
    }

    public RatingChangeListener(int exitOnClose, Dialog dialog,
                                MainActivity mainActivity) {
        this.activity = mainActivity;
        this.exitOnClose = exitOnClose;
        this.dialog = dialog;
    }
}
