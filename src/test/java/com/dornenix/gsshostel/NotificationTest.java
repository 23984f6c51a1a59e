/*
 * Drives one push message through the app. The messaging service receives a data message, and the
 * test checks the system notification that gets posted. It then checks the unread count badged on
 * the home screen and the row shown in the notification list. Finally, returning to home must hide
 * the badge and leave zero unread in DbHandler. The steps must run in this order, because the
 * badge and the list both read what the service stored before home was built.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenix.gsshostel.activities.HomeActivity;
import com.dornenix.gsshostel.notification.DbHandler;
import com.dornenix.gsshostel.notification.MyFirebaseMessagingService;
import com.dornenix.gsshostel.notification.NotificationActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A pushed message is stored, badged on home, listed, and then seen. */
public class NotificationTest extends AppTestBase {

    @Test
    public void pushIsBadgedListedAndSeen() {
        loggedIn();
        // setupService creates the service through its lifecycle. Calling onMessageReceived
        // directly delivers a message whose data payload carries the title and message keys.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("x@gcm").addData("title", "Water cut")
                        .addData("message", "No water on floor 2 till noon").build());
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Water cut", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        TextView badge = home.findViewById(R.id.noti_count);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        home.findViewById(R.id.showNotification).performClick();
        // Pausing and stopping home mirrors it going to the background while the list is in front.
        // The later restart, start and resume then run home's lifecycle again, after which the
        // badge is expected gone.
        c.pause().stop();
        NotificationActivity list = next(home, NotificationActivity.class);
        String row = (String) ((ListView) list.findViewById(R.id.noti_list)).getAdapter().getItem(0);
        // The row is title, newline, message, newline, then further text that isn't checked, so
        // only that prefix is compared.
        assertTrue(row, row.startsWith("Water cut\nNo water on floor 2 till noon\n"));

        c.restart().start().resume();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, new DbHandler(app).GetNoti());
    }
}
