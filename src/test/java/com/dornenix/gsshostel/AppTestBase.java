/*
 * The base class for the Robolectric tests. Before each test it sets up the Picasso and Firebase
 * providers, starts a HostelPortal server, points Rest_Api_Call at it and resets the static
 * Global_Data fields; after each test it stops the servers. Its helpers seed and read the app's
 * preferences, let background API replies run by idling the main looper, open screens, follow
 * started intents and wait for toasts. Tests change and read portal.state under its lock.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Global_Variable.Global_Data;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import portal.HostelPortal;

/** Runs the app under Robolectric against the portal stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected HostelPortal portal;
    private HttpServer failing;

    @Before
    public void startApp() throws Exception {
        // Creates the Picasso and Firebase init providers, so both libraries are set up before any
        // screen uses them.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        portal = HostelPortal.start();
        // Each test gets a new portal, and the API base URL is switched to it.
        Rest_Api_Call.BASE_URL = portal.url();
        // Global_Data's fields are static and outlive a single test in the same JVM, so each is
        // reset here.
        Global_Data.Mobile_No = "";
        Global_Data.OTP_CODE = "";
        Global_Data.CLICK_USER = "";
        Global_Data.student_data_arrayList = new ArrayList<>();
        Global_Data.night_out_arrayList = new ArrayList<>();
    }

    @After
    public void stopPortal() {
        portal.stop();
        // The failing server exists only if the test called portalFails.
        if (failing != null) failing.stop(0);
    }

    /** Points the app at a server on this machine that answers every call with HTTP 500. */
    protected void portalFails() throws IOException {
        if (failing == null) {
            // Port 0 lets the system pick a free port, which is read back below to build the URL.
            failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            failing.createContext("/", ex -> {
                // The request body is read fully before answering; a length of -1 sends the 500
                // with no body, which Retrofit hands to onResponse with a null body.
                ex.getRequestBody().readAllBytes();
                ex.sendResponseHeaders(500, -1);
                ex.close();
            });
            failing.start();
        }
        // Repeat calls reuse the running server and only set the URL again; Retrofit requires a
        // base URL to end with a slash.
        Rest_Api_Call.BASE_URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
    }

    protected static SharedPreferences prefs() {
        // The same file name and mode the activities open, so values written here are the ones
        // they read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("My_PRIF_BULK_SMS", Context.MODE_PRIVATE);
    }

    /** Stores what a login stores, as the seeded student. */
    protected static void loggedIn() {
        // commit is synchronous, so the values are present before the next screen is built.
        prefs().edit().putString("My_PRIF_lOGIN", "TRUE").putString("STU_ID", "1")
                .putString("STU_NAME", "Asha Verma").putString("STU_MOBILE", "9876543210").commit();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idling plus a 20 ms sleep give about ten seconds; idling runs the
        // main-looper tasks that Retrofit posts when a reply arrives on its own thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static void idleFor(int seconds) {
        // Advances the looper clock, running delayed tasks that fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start and resume with a default intent.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the activity started last; fails when it started none. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        // The screen is built with the intent that was actually started, so it sees the same
        // extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the given text was toasted. */
    protected static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast's text is compared, so an earlier matching toast still satisfies
        // this unless ShadowToast is reset.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
