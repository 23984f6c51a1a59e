/*
 * Handles each incoming Firebase message by taking a title and a body, saving them through
 * DbHandler and posting a status-bar notification that opens NotificationActivity. A message with
 * a notification payload uses that payload's title and body; otherwise the "title" and "message"
 * keys of the data payload are used. The row is saved before the notification is posted, so it
 * exists by the time the user taps through to the list.
 */
package com.dornenix.gsshostel.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dornenix.gsshostel.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Stores each pushed message for the notification screen and shows it in the status bar.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Used both to create the channel and to build each notification; on Android O and later, a
     * notification only shows if its channel id matches an existing channel.
     */
    private static final String CHANNEL_ID = "gss_hostel";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title;
        String message;
        // Either source can give a null title or message, for example a data payload without a
        // "title" key; the value is stored and shown as it is.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        } else {
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
        }
        // A new DbHandler is made for each message, and its methods open and close the database
        // themselves.
        new DbHandler(getApplicationContext()).addNotification(title, message);
        showNotification(title, message);
    }

    private void showNotification(String title, String message) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists doesn't reset it, so doing this for every
            // message is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, NotificationActivity.class);
        // If NotificationActivity is already in the task, CLEAR_TOP closes the screens above it
        // and the activity starts again, so its list is read fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23, so it is added only where the platform has
            // it.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with an extra-free intent means every notification shares one
        // PendingIntent, and FLAG_UPDATE_CURRENT just refreshes it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The current time cut to int serves as the id, so messages posted at different
        // milliseconds get different ids and stack instead of replacing each other.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
