/*
 * Checks that MyFirebaseMessagingService posts a notification for a message with a notification
 * part, and that tapping it opens GridActivity. A data-only message must post nothing. Each test
 * builds a raw Bundle, wraps it in a RemoteMessage, hands it to a freshly created service and
 * reads back what reached the system NotificationManager.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {

    /**
     * The service runs synchronously under Robolectric, so any notification is already posted when
     * the manager is returned.
     */
    private NotificationManager receive(Bundle message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationMessageIsShownAndOpensTheGrid() {
        Bundle message = new Bundle();
        // In the Firebase bundle keys, gcm.n.e set to "1" marks the message as carrying a
        // notification part; the data-only test leaves it out.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.body", "New designs are here");
        Notification shown = shadowOf(receive(message)).getNotification(0);
        assertEquals("New designs are here", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(GridActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        Bundle message = new Bundle();
        message.putString("designs", "new");
        assertTrue(shadowOf(receive(message)).getAllNotifications().isEmpty());
    }
}
