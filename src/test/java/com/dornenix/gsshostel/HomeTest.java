/*
 * Tests for HomeActivity. Each test saves a login to the preferences, opens home and waits for the
 * portal's replies by idling the main looper. Tests that change or read portal.state lock it
 * first, because the portal answers requests on another thread. The checks cover what home shows
 * before and after the portal replies, the version prompt, the complaint dialog from the drawer,
 * behavior when every call returns HTTP 500, and what logout clears.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenix.gsshostel.activities.HomeActivity;
import com.dornenix.gsshostel.activities.SplashScreen;
import com.dornenix.gsshostel.notification.DbHandler;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's details, version check, complaint and logout. */
public class HomeTest extends AppTestBase {

    private HomeActivity home;

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private JsonObject student() {
        // The first student in the portal's state, whose id "1" matches the STU_ID that loggedIn
        // saves.
        return portal.state.getAsJsonArray("students").get(0).getAsJsonObject();
    }

    private void openHome() {
        loggedIn();
        home = open(HomeActivity.class);
    }

    private void select(int item) {
        // Calls the drawer handler directly with the menu item instead of opening the drawer and
        // tapping the item.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    @Test
    public void showsCachedThenPortalDetailsAndRefreshes() throws Exception {
        openHome();
        // The name and number come from the preferences before any reply arrives, with the number
        // shown behind a +91 prefix.
        assertEquals("Asha Verma", text(R.id.stu_name));
        assertEquals("+91 9876543210", text(R.id.stu_mobile));
        // Duration stays empty until the portal's reply fills it, so non-empty text shows that the
        // reply was handled.
        waitFor(() -> !text(R.id.duration).isEmpty());
        assertEquals("2", text(R.id.floor_no));
        assertEquals("204", text(R.id.room_no));
        assertEquals("B", text(R.id.bed_no));
        assertEquals("01-07-2026 To 31-03-2027", text(R.id.duration));
        // Home also saves the floor, room and bed from that reply to the preferences.
        assertEquals("2", prefs().getString("FLOOR_NO", null));
        assertEquals("204", prefs().getString("ROOM_NO", null));
        assertEquals("B", prefs().getString("BED_NO", null));

        synchronized (portal.state) {
            // After room_no changes on the portal, pressing refresh must fetch again and show the
            // new value.
            student().addProperty("room_no", "310");
        }
        home.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> text(R.id.room_no).equals("310"));
    }

    @Test
    public void newerPortalVersionForcesUpdate() throws Exception {
        synchronized (portal.state) {
            // A portal version of "2.0" must make home show an alert whose message names that
            // version.
            portal.state.addProperty("version", "2.0");
        }
        openHome();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertTrue(shadowOf(d).getMessage().toString().contains("2.0"));
    }

    @Test
    public void sameVersionShowsNoUpdate() throws Exception {
        openHome();
        waitFor(() -> !text(R.id.duration).isEmpty());
        // After the details arrive, 25 rounds of 20 ms give the version check about half a second
        // more before asserting that no alert appeared.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void complaintFromDrawer() throws Exception {
        openHome();
        select(R.id.nav_complain);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_submit).performClick();
        // An empty message is refused with this toast.
        waitForToast("Please enter some message");

        ((EditText) d.findViewById(R.id.message)).setText("Fan in 204 is broken");
        d.findViewById(R.id.btn_submit).performClick();
        waitForToast("Submit Successfully");
        // A successful submit closes the dialog, and the portal stores the text with the student
        // id from the preferences.
        assertFalse(d.isShowing());
        synchronized (portal.state) {
            JsonObject c = portal.state.getAsJsonArray("complaints").get(0).getAsJsonObject();
            assertEquals("Fan in 204 is broken", c.get("complain").getAsString());
            assertEquals("1", c.get("stu_id").getAsString());
        }
    }

    @Test
    public void portalErrorsLeaveHomeAndComplaintOpen() throws Exception {
        portalFails();
        openHome();
        // Every call gets HTTP 500 here; the progress dialog closing shows that the failed reply
        // was handled, and no update alert may follow.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        select(R.id.nav_complain);
        android.app.Dialog complaint = ShadowDialog.getLatestDialog();
        ((EditText) complaint.findViewById(R.id.message)).setText("Fan in 204 is broken");
        complaint.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After a failed submit the complaint dialog stays open and keeps the typed text.
        assertTrue(complaint.isShowing());
        assertEquals("Fan in 204 is broken", ((EditText) complaint.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void logoutClearsEverything() throws Exception {
        synchronized (portal.state) {
            // A token is set on the student so the test can see logout clear it on the portal.
            student().addProperty("token", "push-token-1");
        }
        DbHandler db = new DbHandler(RuntimeEnvironment.getApplication());
        // This stored notification must be gone after logout.
        db.addNotification("Notice", "Mess closed on Sunday");
        openHome();
        waitFor(() -> !text(R.id.duration).isEmpty());
        select(R.id.nav_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout asks for confirmation first, and the positive button carries it out.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> {
            synchronized (portal.state) {
                return student().get("token").getAsString().isEmpty();
            }
        });
        // Logout must empty the whole preferences file and the notification table, and then start
        // SplashScreen.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(0, db.getNotifications().size());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
    }
}
