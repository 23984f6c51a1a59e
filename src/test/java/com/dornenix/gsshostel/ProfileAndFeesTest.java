/*
 * Opens the profile and fee screens from their home tiles as a logged-in student. It checks the
 * profile fields and toolbar title, two fee rows, one receipt, and the error toast when the portal
 * fails. The screens fill in after a network reply, so each test polls with waitFor before reading
 * views.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dornenix.gsshostel.activities.FeeDetalisActivity;
import com.dornenix.gsshostel.activities.HomeActivity;
import com.dornenix.gsshostel.activities.ProfileActivity;

import org.junit.Test;

/** The profile and the fee details, opened from home. */
public class ProfileAndFeesTest extends AppTestBase {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Logs in before home is opened, then clicks the tile and passes home to next, which yields
     * the screen of the requested class.
     */
    private static <T extends android.app.Activity> T fromHome(int tile, Class<T> screen) {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(tile).performClick();
        return next(home, screen);
    }

    @Test
    public void profileShowsPortalRecord() throws Exception {
        ProfileActivity p = fromHome(R.id.show_profile, ProfileActivity.class);
        View root = p.getWindow().getDecorView();
        // The profile's fields are set only after the portal answers, so the test waits until the
        // father's name is non-empty rather than asserting at once.
        waitFor(() -> !text(root, R.id.fatherName).isEmpty());
        assertEquals("Rakesh Verma", text(root, R.id.fatherName));
        assertEquals("9876543210", text(root, R.id.mobileNo));
        assertEquals("City College of Science", text(root, R.id.instituteName));
        assertEquals("Asha Verma", ((Toolbar) p.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void feeDetailsListFeesAndReceipts() throws Exception {
        FeeDetalisActivity f = fromHome(R.id.fee_details, FeeDetalisActivity.class);
        RecyclerView fees = f.findViewById(R.id.fee_list), receipts = f.findViewById(R.id.receipt_list);
        waitFor(() -> fees.getAdapter() != null && receipts.getAdapter() != null);
        // RecyclerView creates row views only during layout, so the content view is measured and
        // laid out at 1080 by 1920 pixels. Without this, findViewHolderForAdapterPosition would
        // return null.
        View root = f.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        assertEquals(2, fees.getAdapter().getItemCount());
        // Row 0 is expected to be the paid fee and row 1 the due mess fee, following the order the
        // adapter received them.
        View paid = fees.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("V1001", text(paid, R.id.voucher_no));
        assertEquals("Paid", text(paid, R.id.fee_status));
        View due = fees.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mess Fee", text(due, R.id.fee_particular));
        assertEquals("Due", text(due, R.id.fee_status));

        assertEquals(1, receipts.getAdapter().getItemCount());
        View r = receipts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("R5001", text(r, R.id.receipt_no));
        assertEquals("45000", text(r, R.id.receipt_amount));
    }

    @Test
    public void feeDetailsPortalErrorToasts() throws Exception {
        // With the portal failing, the fee screen is expected to show the generic error toast
        // instead of its lists.
        portalFails();
        fromHome(R.id.fee_details, FeeDetalisActivity.class);
        waitForToast("Something went wrong");
    }
}
