/*
 * Runs SplashScreen and reads which screen it starts, once with empty preferences and once after
 * loggedIn has saved a login.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dornenix.gsshostel.activities.HomeActivity;
import com.dornenix.gsshostel.activities.LoginActivity;
import com.dornenix.gsshostel.activities.SplashScreen;

import org.junit.Test;

/** The splash screen opens login on a fresh install and home once logged in. */
public class LaunchTest extends AppTestBase {

    private String screenAfterSplash() {
        Activity splash = open(SplashScreen.class);
        // Three seconds of looper time lets the splash's delayed start run before the started
        // intent is read.
        idleFor(3);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensLogin() {
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void loggedInOpensHome() {
        loggedIn();
        assertEquals(HomeActivity.class.getName(), screenAfterSplash());
    }
}
