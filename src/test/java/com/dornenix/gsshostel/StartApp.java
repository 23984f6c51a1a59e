package com.dornenix.gsshostel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenix.gsshostel.activities.HomeActivity;
import com.dornenix.gsshostel.activities.LoginActivity;
import com.dornenix.gsshostel.activities.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start (not part of the test run): launches the app as the host does, against the
 * portal stand-in, and reports the screen that opens. With -Dmobile and -Dpassword it then logs in.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = open(SplashScreen.class);
        // Idles so the splash screen's start of the next screen has happened before it is read.
        idleFor(3);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        System.out.println("Opened: " + intent.getComponent().getShortClassName());
        String mobile = System.getProperty("mobile");
        if (mobile == null) {
            return;
        }
        // The login screen is built from the splash's own intent, so it receives whatever extras
        // the splash passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.mobile_no)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", ""));
        ShadowToast.reset();
        login.findViewById(R.id.btnLogin).performClick();
        // Either outcome ends the wait: a started screen on success or a toast on refusal. The
        // toast was reset above, so an older one can't end it early.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        if (shadowOf(login).peekNextStartedActivity() == null) {
            System.out.println("Login refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        HomeActivity home = next(login, HomeActivity.class);
        TextView room = home.findViewById(R.id.room_no);
        // The room number is filled only after home's request returns, so it is awaited before
        // printing.
        waitFor(() -> room.getText().length() > 0);
        System.out.println("Opened: HomeActivity, " + ((TextView) home.findViewById(R.id.stu_name)).getText()
                + ", floor " + ((TextView) home.findViewById(R.id.floor_no)).getText() + ", room " + room.getText()
                + ", bed " + ((TextView) home.findViewById(R.id.bed_no)).getText()
                + ", stay " + ((TextView) home.findViewById(R.id.duration)).getText());
    }
}
