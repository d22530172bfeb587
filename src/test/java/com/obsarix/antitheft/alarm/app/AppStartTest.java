/*
 * Opens the home screen on a fresh install and checks that its six feature tiles are shown and the
 * set-PIN reminder dialog is up.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppTest {

    @Test
    public void newInstallStartsOnTheSixTilesWithThePinReminder() {
        // The app has recorded itself as Global.instance by the time the test runs.
        assertSame(app, Global.instance);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int tile : new int[]{R.id.intruder_alert_ll_id, R.id.motion_detect_alert_ll_id, R.id.pocket_alert_ll_id,
                R.id.charger_detect_alert_ll_id, R.id.wifi_alert_ll_id, R.id.full_battery_detect_alert_ll_id}) {
            assertTrue(home.findViewById(tile).isShown());
        }
        // The reminder is the latest dialog Robolectric saw shown.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertTrue(reminder.findViewById(R.id.btn_set_pin_now).isShown());
    }
}
