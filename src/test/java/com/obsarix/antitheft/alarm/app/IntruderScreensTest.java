/*
 * Covers the intruder-photo screens. On IntruderAlertActivity these are the wrong-attempt picker,
 * the photo switch, the latest-photo preview and the row that opens the list; on
 * IntrudersPhotoListActivity they are the rows, the full-screen view and the seen count stored on
 * leaving. Photos are files placed in AppTest's photo folder, and the screens read them again on
 * resume. Tests therefore add files and then pause and resume a controller. Shown images are
 * checked through the URI each ImageView was given, read by reflection.
 */
package com.obsarix.antitheft.alarm.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import ads.InterstitialAdManager;

public class IntruderScreensTest extends AppTest {

    private static IntruderAlertActivity intruderScreen() {
        return Robolectric.buildActivity(IntruderAlertActivity.class).setup().get();
    }

    private static String attempts(IntruderAlertActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvAttempts)).getText().toString();
    }

    private static Uri shownUri(ImageView view) {
        // ImageView keeps the URI it was last given in the private mUri field; reading it tells
        // which file a view shows.
        return ReflectionHelpers.getField(view, "mUri");
    }

    @Test
    public void attemptsDialogOffersOneToSevenWithTheStoredOneCheckedAndSelectStoresThePick() {
        IntruderAlertActivity screen = intruderScreen();
        // With nothing stored, the screen shows 2 attempts.
        assertEquals("2", attempts(screen));
        screen.findViewById(R.id.rlAttempts).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The seven choices "1" to "7" sit at positions 0 to 6, so the stored value is checked at
        // value − 1: 2 at position 1.
        assertEquals(7, list.getCount());
        assertEquals("7", list.getItemAtPosition(6));
        assertEquals(1, list.getCheckedItemPosition());

        // Clicking position 4 picks "5", and the positive button then stores 4 + 1 = 5 and updates
        // the label.
        list.performItemClick(null, 4, 4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, prefs().getInt("num_of_wrong_pass_allowed", 0));
        assertEquals("5", attempts(screen));

        screen.findViewById(R.id.rlAttempts).performClick();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening checks position 4 for the stored 5.
        assertEquals(4, dialog.getListView().getCheckedItemPosition());
        // Select with the stored choice left as it is keeps it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, prefs().getInt("num_of_wrong_pass_allowed", 0));
    }

    @Test
    public void photoSwitchStoresTheChoiceAndAsksForCameraAndStorage() {
        IntruderAlertActivity screen = intruderScreen();
        ((CompoundButton) screen.findViewById(R.id.sw_intruder_id)).setChecked(true);
        // Turning the switch on stores true at once and asks for both permissions with request
        // code 101.
        assertTrue(prefs().getBoolean("take_intruder_photo", false));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The stored choice shows only once both are granted.
        assertFalse(((CompoundButton) intruderScreen().findViewById(R.id.sw_intruder_id)).isChecked());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = intruderScreen();
        assertTrue(((CompoundButton) screen.findViewById(R.id.sw_intruder_id)).isChecked());
        ((CompoundButton) screen.findViewById(R.id.sw_intruder_id)).setChecked(false);
        ((CompoundButton) screen.findViewById(R.id.sw_intruder_id)).setChecked(true);
        // With both permissions granted, switching off and on again asks for nothing; null means
        // no request was recorded on this screen.
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void latestPhotoShowsAndTheHintOnlyWhileTheFolderIsEmpty() throws Exception {
        // An existing but empty folder shows the hint.
        photoFolder().mkdirs();
        ActivityController<IntruderAlertActivity> controller = Robolectric.buildActivity(IntruderAlertActivity.class).setup();
        View hint = controller.get().findViewById(R.id.intruder_photo_text_id);
        assertEquals(View.VISIBLE, hint.getVisibility());

        addPhoto("2026-01-01_10-00-00.jpg");
        addPhoto("2026-01-02_10-00-00.jpg");
        // The newest is listed first, so the listing's order alone would show the other one.
        File[] listed = photoFolder().listFiles();
        // listed[0] gets the later time, 2,000,000,000,000 ms against 1,000,000,000,000 ms, so the
        // preview must pick by time.
        listed[0].setLastModified(2_000_000_000_000L);
        listed[1].setLastModified(1_000_000_000_000L);
        // Resuming re-reads the folder, which hides the hint and shows the newer photo.
        controller.pause().resume();
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(listed[0].getPath(),
                shownUri(controller.get().findViewById(R.id.intruder_latest_iv_id)).getPath());
    }

    @Test
    public void photoListRowOpensTheListThroughALoadedInterstitial() {
        IntruderAlertActivity screen = intruderScreen();
        // Opening the screen leaves an interstitial in the static slot.
        assertTrue(InterstitialAdManager.interstitialAd != null);
        screen.findViewById(R.id.llNoIntruders).performClick();
        // The first tap shows the ad and clears the slot, yet the list opens without waiting for a
        // dismiss, and this screen stays open.
        assertNull(InterstitialAdManager.interstitialAd);
        assertEquals(IntrudersPhotoListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());
        // With no ad loaded, the second tap opens the list directly.
        screen.findViewById(R.id.llNoIntruders).performClick();
        assertEquals(IntrudersPhotoListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoListShowsEachPhotoAndATapOpensItFullScreen() throws Exception {
        File photo = addPhoto("2026-01-01_10-00-00.jpg");
        addPhoto("2026-01-02_10-00-00.jpg");
        ActivityController<IntrudersPhotoListActivity> controller = Robolectric.buildActivity(IntrudersPhotoListActivity.class).setup();
        IntrudersPhotoListActivity list = controller.get();
        RecyclerView photos = list.findViewById(R.id.intruder_rv_id);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Rows follow the order of photoNames, which the test does not fix, so the row is found by
        // the photo's index there.
        int position = list.photoNames.indexOf(photo.getName());
        View row = photos.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(photo.getName(), ((TextView) row.findViewById(R.id.intruder_photo_name_tv)).getText().toString());
        assertEquals(photo.getPath(), shownUri(row.findViewById(R.id.intruder_photo_iv)).getPath());

        row.performClick();
        // A row tap passes the photo to the full-screen screen in the intent. Building that screen
        // from the same intent shows the same name and file.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(IntruderImageFullScreenShowActivity.class.getName(), open.getComponent().getClassName());
        IntruderImageFullScreenShowActivity full = Robolectric.buildActivity(IntruderImageFullScreenShowActivity.class, open).setup().get();
        assertEquals(photo.getName(), ((TextView) full.findViewById(R.id.tv_intruder_time_date)).getText().toString());
        assertEquals(photo.getPath(), shownUri(full.findViewById(R.id.full_sc_iv_id)).getPath());

        // Coming back keeps one divider between rows.
        controller.pause().resume();
        assertEquals(1, photos.getItemDecorationCount());
    }

    @Test
    public void leavingThePhotoListRecordsHowManyPhotosWereSeen() throws Exception {
        addPhoto("a.jpg");
        IntrudersPhotoListActivity list = Robolectric.buildActivity(IntrudersPhotoListActivity.class).setup().get();
        // b.jpg is added after the list was built, and the stored count is 2. Leaving therefore
        // counts the folder as it is at that moment, not the rows loaded at start.
        addPhoto("b.jpg");
        list.onBackPressed();
        assertEquals(2, prefs().getInt("num_of_intruders_previously", 0));
        assertTrue(list.isFinishing());
    }
}
