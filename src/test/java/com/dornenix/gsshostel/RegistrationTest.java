/*
 * Walks the login screen's OTP flow into registration, once for a new student and once for a
 * rejoining one, and checks what portal.state ends up holding. A content provider answers the
 * picture picker, so each of the five upload slots is filled from real JPEG files on disk.
 * failsOnce puts one portal failure before each real request, showing the screen stays usable for
 * a retry. State shared between steps lives in Global_Data (the button clicked, the OTP, the
 * mobile number) and in portal.state, which is read under its lock.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Global_Variable.Global_Data;
import com.dornenix.gsshostel.activities.LoginActivity;
import com.dornenix.gsshostel.activities.OTPVarification;
import com.dornenix.gsshostel.activities.RegistrationActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Signing up as a new student, and rejoining as an old one, after the OTP. */
public class RegistrationTest extends AppTestBase {

    /** The picker's answer: the DATA path of the picture named by the Uri's last segment. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. It must be set before
         * any picker result is delivered.
         */
        static File dir;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {new File(dir, uri.getLastPathSegment() + ".jpg").getPath()});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The start follows a network reply, so it is awaited first. peekNextStartedActivity leaves
     * the intent in place, so next can still read it.
     */
    private static <T extends Activity> T started(Activity from, Class<T> screen) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** From login, asks for an OTP for the number with btnNew or btnOld. */
    private static OTPVarification askOtp(String mobile, int button) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.mobile_no, mobile);
        login.findViewById(button).performClick();
        return started(login, OTPVarification.class);
    }

    private static void enterOtp(OTPVarification otp, String code) {
        type(otp, R.id.otp_view, code);
        otp.findViewById(R.id.btnContinue).performClick();
        // Idles so the OTP check, and anything it starts, has run before the caller inspects
        // toasts or started screens.
        idleFor(3);
    }

    private static Dialog submit(RegistrationActivity reg) throws InterruptedException {
        reg.findViewById(R.id.btn_submit).performClick();
        // While the request is in flight, the latest dialog may be the progress dialog. The wait
        // therefore requires a showing dialog that has btnClose, which is the completion dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the button while the portal answers HTTP 500, sees the error toast, then restores the portal. */
    private void failsOnce(Activity a, int button) throws Exception {
        // Cleared so that a toast from an earlier step can't satisfy the wait below.
        ShadowToast.reset();
        portalFails();
        a.findViewById(button).performClick();
        idleFor(3);
        waitForToast("Something went wrong");
        // Setting BASE_URL back to the portal's url undoes portalFails, so the next click reaches
        // the working portal.
        Rest_Api_Call.BASE_URL = portal.url();
    }

    private JsonObject student(String mobile) {
        // portal.state is changed on the portal's server threads, so reads lock the same object.
        // The match is deep-copied so assertions see a snapshot after the lock is released.
        synchronized (portal.state) {
            for (var e : portal.state.getAsJsonArray("students"))
                if (mobile.equals(e.getAsJsonObject().get("mobile_no").getAsString())) return e.getAsJsonObject().deepCopy();
            // null when no student has that number, which the empty-name test relies on.
            return null;
        }
    }

    @Test
    public void newStudentRegistersWithFivePictures() throws Exception {
        OTPVarification otp = askOtp("9123456780", R.id.btnNew);
        assertEquals("NEW", Global_Data.CLICK_USER);
        // The app generated a four-digit code, and the portal recorded it as the SMS text, so the
        // test reads it from portal.sms.
        assertTrue(Global_Data.OTP_CODE.matches("\\d{4}"));
        assertEquals("Your OTP is " + Global_Data.OTP_CODE, portal.sms.get(0));

        // A code that is surely wrong: the real one plus one, wrapped to four digits. For example,
        // 0042 becomes 0043 and 9999 becomes 0000.
        enterOtp(otp, String.format("%04d", (Integer.parseInt(Global_Data.OTP_CODE) + 1) % 10000));
        assertEquals("Please Enter Correct OTP ", ShadowToast.getTextOfLatestToast());
        // A wrong OTP must start no screen.
        assertNull(shadowOf(otp).getNextStartedActivity());
        enterOtp(otp, Global_Data.OTP_CODE);
        RegistrationActivity reg = started(otp, RegistrationActivity.class);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.img_upload).getVisibility());

        type(reg, R.id.studentName, "Ravi Kumar");
        int[] ids = {R.id.fatherName, R.id.motherName, R.id.address, R.id.city, R.id.state,
                R.id.date_of_birth, R.id.local_guard_name, R.id.local_guard_add};
        // Each remaining text field gets a distinct filler built from its id; only the name is
        // checked later.
        for (int id : ids) type(reg, id, "Field " + id);
        type(reg, R.id.email, "ravi@example.com");
        type(reg, R.id.father_mob_no, "9123400001");
        type(reg, R.id.local_guard_mob, "9123400002");
        ((Spinner) reg.findViewById(R.id.marital_status)).setSelection(1);
        ((Spinner) reg.findViewById(R.id.stu_type)).setSelection(1);

        // A fresh temporary directory holds the picked pictures. The provider is registered under
        // the authority that the Uris below use.
        Pictures.dir = Files.createTempDirectory("picked").toFile();
        Robolectric.setupContentProvider(Pictures.class, "test.pictures");
        int[] cameras = {R.id.camera1, R.id.camera2, R.id.camera3, R.id.camera4, R.id.camera5};
        int[] names = {R.id.filename1, R.id.filename2, R.id.filename3, R.id.filename4, R.id.filename5};
        for (int i = 0; i < 5; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(Pictures.dir, "pic" + (i + 1) + ".jpg"))) {
                // Writes real JPEG bytes from a 40 by 30 bitmap, so the upload sends a genuine
                // image file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            reg.findViewById(cameras[i]).performClick();
            // Each camera button starts a picker for a result. The test answers it directly with a
            // content Uri naming picN, and the screen shows the resolved file name, e.g. pic3.jpg
            // for camera3.
            Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
            shadowOf(reg).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://test.pictures/pic" + (i + 1))));
            assertEquals("pic" + (i + 1) + ".jpg", text(reg, names[i]));
        }

        // One failed submit comes first, then the real one, so the completed registration also
        // proves a retry after a portal error works.
        failsOnce(reg, R.id.btn_submit);
        Dialog done = submit(reg);
        JsonObject ravi = student("9123456780");
        assertEquals("Ravi Kumar", ravi.get("student_name").getAsString());
        assertEquals("pic1.jpg", ravi.get("photo").getAsString());
        // Upload slots map in order to the portal's FILE_FIELDS, so the fifth picture lands in
        // persuing_institute.
        assertEquals("pic5.jpg", ravi.get("persuing_institute").getAsString());
        try (var files = Files.list(portal.uploads)) {
            // Five files, one per picture, were written to the portal's upload folder.
            assertEquals(5, files.count());
        }
        done.findViewById(R.id.btnClose).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldStudentRejoinsWithStoredRecord() throws Exception {
        // btnOld marks a rejoining student. 9876543210 is the seeded student whose stored record
        // fills the form.
        OTPVarification otp = askOtp("9876543210", R.id.btnOld);
        // Resend and Continue each fail once against the broken portal before the working attempt.
        failsOnce(otp, R.id.btnResend);
        type(otp, R.id.otp_view, Global_Data.OTP_CODE);
        failsOnce(otp, R.id.btnContinue);
        enterOtp(otp, Global_Data.OTP_CODE);
        RegistrationActivity reg = started(otp, RegistrationActivity.class);
        assertEquals("Asha Verma", text(reg, R.id.studentName));
        assertEquals("asha_photo.jpg", text(reg, R.id.filename1));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.img_old_data).getVisibility());

        type(reg, R.id.city, "Udaipur");
        ((Spinner) reg.findViewById(R.id.marital_status)).setSelection(2);
        ((Spinner) reg.findViewById(R.id.stu_type)).setSelection(1);
        failsOnce(reg, R.id.btn_submit);
        submit(reg);
        // The rejoin updated the existing record rather than adding one: the city changed and
        // there is still a single student.
        assertEquals("Udaipur", student("9876543210").get("city").getAsString());
        synchronized (portal.state) {
            assertEquals(1, portal.state.getAsJsonArray("students").size());
        }
    }

    @Test
    public void emptyNameShowsErrorAndSendsNothing() throws Exception {
        // Sets the globals the OTP flow would have set, so the registration screen opens directly
        // as for a new student.
        Global_Data.CLICK_USER = "NEW";
        Global_Data.Mobile_No = "9123456780";
        RegistrationActivity reg = open(RegistrationActivity.class);
        reg.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Name", ((EditText) reg.findViewById(R.id.studentName)).getError().toString());
        idleFor(1);
        // Validation must stop before any request: no dialog appeared at all, and the portal holds
        // no record for the number.
        assertNull("progress dialog shown: a request went out", ShadowDialog.getLatestDialog());
        assertNull(student("9123456780"));
    }
}
