/*
 * Receives push messages and turns each one that has a notification part into a local
 * notification. onMessageReceived logs the message and passes its body text to showNotification,
 * which builds and posts the notification.
 */
package com.valremex.mfaces;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import simple.mehndi.designs.R;

/**
 * Shows each incoming message whose notification part is non-null as a notification that opens
 * GridActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Data payloads are only logged; nothing else reads them.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Data-only messages carry no notification part
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            showNotification(message);
        }
    }

    private void showNotification(String message) {
        Intent intent = new Intent(this,  GridActivity.class);
        // Clears any activities above an existing GridActivity in the task rather than stacking a
        // new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_ONE_SHOT, the pending intent can be used once, and every
        // notification reuses the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The body text is used both as the collapsed content text and in the expanded big-text
        // style, so long messages can be read in full when expanded.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.firebase_notification)
                .setContentTitle("Simple  Mehndi Designs")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setWhen(0L)
                .setContentText(message)
                .setColor(0x88FF0000)
                .setAutoCancel(true)
                .setSound(sound)
                .setLargeIcon(icon)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is always 0, so each new message replaces any notification still showing from the
        // previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
