/*
 * Exercises the night-out and leave screens of a logged-in student. It covers their request forms,
 * filled through real date and time pickers, the rows that reach the portal's night_out and leave
 * lists, and the toolbar search over the loaded rows. Rows can be seeded into portal.state before
 * a screen opens, and every read or write of that state holds its lock. Dates use next year, so
 * none of the chosen dates are in the past.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenix.gsshostel.activities.ApplyLeavingActivity;
import com.dornenix.gsshostel.activities.NightOutActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Night-out and leave requests, their checks, lists and search. */
public class RequestsTest extends AppTestBase {

    /**
     * Next calendar year. The picker takes a 0-based month, so (year, 2, 5) shows as 05-03-year.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

    private <T extends Activity> T openLoaded(Class<T> screen) throws InterruptedException {
        loggedIn();
        T activity = open(screen);
        // Assumes the screen shows a dialog while its list loads. Waiting until it is gone means
        // the portal has answered, with rows or with an error.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Chooses a date in the picker that the label opens, as the user does. */
    private static void pickDate(TextView label, int year, int month, int day) {
        label.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the label's new text is set before the caller reads it.
        idleFor(0);
    }

    private static void pickTime(TextView label, int hour, int minute) {
        label.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    private static int shown(Activity activity) {
        // Row count of the list adapter, which the waits and asserts compare against.
        return ((RecyclerView) activity.findViewById(R.id.rview)).getAdapter().getItemCount();
    }

    private JsonArray received(String list) {
        synchronized (portal.state) {
            // The copy is taken under the lock, so the caller can inspect it while a portal thread
            // may still add rows.
            return portal.state.getAsJsonArray(list).deepCopy();
        }
    }

    private void seed(String list, String... fromDates) {
        synchronized (portal.state) {
            for (String from : fromDates) {
                JsonObject request = new JsonObject();
                for (String field : new String[]{"ftime", "ttime", "reason", "createdate"}) {
                    request.addProperty(field, "");
                }
                request.addProperty("stu_id", "1");
                request.addProperty("from_date", from);
                request.addProperty("to_date", from);
                // Seeded rows carry status_night 1, whereas the portal stores 0 for rows submitted
                // through it.
                request.addProperty("status_night", "1");
                portal.state.getAsJsonArray(list).add(request);
            }
        }
    }

    /** Types into the toolbar's search box and waits for the list to show that many rows. */
    private static void search(Activity activity, String query, int rows) throws InterruptedException {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        // The new filter result is awaited by row count rather than asserted at once.
        waitFor(() -> shown(activity) == rows);
    }

    @Test
    public void nightOutChecksDatesAndTimesThenApplies() throws Exception {
        NightOutActivity activity = openLoaded(NightOutActivity.class);
        activity.findViewById(R.id.add_night_out).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        TextView from = form.findViewById(R.id.from_date), to = form.findViewById(R.id.to_date);
        TextView fromTime = form.findViewById(R.id.from_time), toTime = form.findViewById(R.id.to_time);
        // Applying with nothing chosen reports the first missing field, the From date.
        form.findViewById(R.id.btnApply).performClick();
        waitForToast("Please Select From Date");

        pickDate(from, year, 2, 5);
        // The To date is one day before the From date, with valid times and a reason, so only the
        // date-order check fails.
        pickDate(to, year, 2, 4);
        pickTime(fromTime, 7, 5);
        pickTime(toTime, 22, 30);
        assertEquals("05-03-" + year, from.getText().toString());
        assertEquals("07:05", fromTime.getText().toString());
        ((EditText) form.findViewById(R.id.reason)).setText("Family function");
        form.findViewById(R.id.btnApply).performClick();
        waitForToast("To date should not be smaller than From date ");

        pickDate(to, year, 2, 5);
        // Same day, with To time 06:00 before From time 07:05, so the time check fails; nothing
        // has reached the portal yet.
        pickTime(toTime, 6, 0);
        form.findViewById(R.id.btnApply).performClick();
        waitForToast("To Time should be greater than From Time ");
        assertEquals(0, received("night_out").size());

        // A later To date with To time still 06:00 is accepted, so the time check matters only on
        // the same day. Month 10 is November, so 15-11-year is sent.
        pickDate(to, year, 10, 15);
        form.findViewById(R.id.btnApply).performClick();
        waitFor(() -> shown(activity) == 1);
        JsonObject sent = received("night_out").get(0).getAsJsonObject();
        assertEquals("15-11-" + year, sent.get("to_date").getAsString());
        assertEquals("06:00", sent.get("ttime").getAsString());
        // After a successful apply, the form resets its labels and closes.
        assertEquals("Select Date", from.getText().toString());
        assertTrue(!form.isShowing());
    }

    @Test
    public void nightOutSearchFiltersTheList() throws Exception {
        // Two rows are seeded for student 1 before loading. Searching a date fragment leaves one,
        // and an empty query restores both.
        seed("night_out", "05-03-2027", "20-04-2027");
        NightOutActivity activity = openLoaded(NightOutActivity.class);
        assertEquals(2, shown(activity));
        search(activity, "20-04", 1);
        search(activity, "", 2);
    }

    @Test
    public void portalErrorsLeaveListsOpen() throws Exception {
        // With the portal failing, each screen must still finish loading, with its dialog closed,
        // without crashing.
        portalFails();
        openLoaded(NightOutActivity.class);
        openLoaded(ApplyLeavingActivity.class);
    }

    @Test
    public void leaveAppliesWithDateChecksAndSearches() throws Exception {
        seed("leave", "05-03-2027");
        ApplyLeavingActivity activity = openLoaded(ApplyLeavingActivity.class);
        activity.findViewById(R.id.add_night_out).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        TextView from = form.findViewById(R.id.from_date), to = form.findViewById(R.id.to_date);
        pickDate(from, year, 5, 9);
        pickDate(to, year, 5, 8);
        ((EditText) form.findViewById(R.id.reason)).setText("Exams at home");
        form.findViewById(R.id.btnApply).performClick();
        waitForToast("To date should not be smaller than From date ");

        pickDate(to, year, 5, 9);
        form.findViewById(R.id.btnApply).performClick();
        waitFor(() -> shown(activity) == 2);
        // The stored list keeps insertion order (only the portal's reply is newest first), so
        // index 1 is the new leave after the seeded one.
        assertEquals("09-06-" + year, received("leave").get(1).getAsJsonObject().get("to_date").getAsString());
        search(activity, "09-06", 1);
        search(activity, "", 2);
    }
}
