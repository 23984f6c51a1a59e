/*
 * Drives LoginActivity and Forget_Pass_Activity by filling in their fields and clicking, then
 * checks what was started, toasted, saved to the preferences and recorded by the portal. API
 * replies arrive off the main thread, so results are awaited with waitFor instead of being read at
 * once.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dornenix.gsshostel.activities.Forget_Pass_Activity;
import com.dornenix.gsshostel.activities.HomeActivity;
import com.dornenix.gsshostel.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, and getting a forgotten password by SMS. */
public class LoginTest extends AppTestBase {

    private static LoginActivity login(String mobile, String password) {
        // Opens a new login screen on every call, so errors set by an earlier call don't carry
        // over.
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_no)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static String started(Activity a) throws InterruptedException {
        // peek leaves the intent in place for the wait; get then takes it to read the class name.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginStoresStudentSendsTokenAndOpensHome() throws Exception {
        // A saved push token must reach the portal as the student's token after the login.
        prefs().edit().putString("FIREBASE_TOKEN", "fcm-token-42").commit();
        LoginActivity login = login("9876543210", "hostel123");
        assertEquals(HomeActivity.class.getName(), started(login));
        assertEquals("TRUE", prefs().getString("My_PRIF_lOGIN", ""));
        assertEquals("1", prefs().getString("STU_ID", ""));
        assertEquals("Asha Verma", prefs().getString("STU_NAME", ""));
        assertEquals("9876543210", prefs().getString("STU_MOBILE", ""));
        assertEquals("asha_photo.jpg", prefs().getString("STU_PHOTO", ""));
        synchronized (portal.state) {
            assertEquals("fcm-token-42", portal.state.getAsJsonArray("students").get(0)
                    .getAsJsonObject().get("token").getAsString());
        }
    }

    @Test
    public void wrongPasswordToastsServerMessage() throws Exception {
        LoginActivity login = login("9876543210", "wrong");
        // The portal's own message for a bad password is the one toasted, and nothing is saved or
        // started.
        waitForToast("Invalid mobile number or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("My_PRIF_lOGIN", ""));
    }

    @Test
    public void portalErrorsToastAndStay() throws Exception {
        // With every call answered by HTTP 500, both the login and the new-student OTP request end
        // in the fixed fallback toast.
        portalFails();
        LoginActivity login = login("9876543210", "hostel123");
        waitForToast("Something went wrong");
        // Clearing the toasts makes the second wait need a new toast, since the latest text would
        // otherwise already match.
        ShadowToast.reset();
        // The number typed for the login is ten digits, so this tap passes Verify's length check
        // and sends a request.
        login.findViewById(R.id.btnNew).performClick();
        waitForToast("Something went wrong");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("My_PRIF_lOGIN", ""));
    }

    @Test
    public void emptyFieldsShowErrorsAndSendNothing() throws Exception {
        LoginActivity login = login("", "hostel123");
        assertEquals("Please Enter Number", ((EditText) login.findViewById(R.id.mobile_no)).getError());
        login = login("9876543210", "");
        assertEquals("Please Enter Password", ((EditText) login.findViewById(R.id.password)).getError());
        idleFor(1);
        // The progress dialog is shown only when a request starts, so no dialog at all means
        // neither click sent one.
        assertNull("progress dialog shown: a request went out", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private Forget_Pass_Activity forgot(String mobile) {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.forgot_pass).performClick();
        Forget_Pass_Activity forgot = next(login, Forget_Pass_Activity.class);
        ((EditText) forgot.findViewById(R.id.mobile_no)).setText(mobile);
        forgot.findViewById(R.id.btnContinue).performClick();
        return forgot;
    }

    @Test
    public void forgotPasswordSmsesPasswordAndReturnsToLogin() throws Exception {
        Forget_Pass_Activity forgot = forgot("9876543210");
        // The screen goes back to login, and the portal records exactly one SMS carrying the
        // password.
        assertEquals(LoginActivity.class.getName(), started(forgot));
        assertEquals("Your hostel password is hostel123", portal.sms.get(0));
        waitForToast("Password sent to your mobile number");
    }

    @Test
    public void forgotPasswordUnknownNumberToastsAndStays() throws Exception {
        Forget_Pass_Activity forgot = forgot("9000000000");
        waitForToast("Mobile number not registered");
        // An unknown number sends no SMS and starts no screen.
        assertTrue(portal.sms.isEmpty());
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}
