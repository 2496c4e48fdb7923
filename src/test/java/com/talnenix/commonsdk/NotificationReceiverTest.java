/*
 * Sends a broadcast carrying notification_msg to NotificationReceiver, lets the main looper
 * deliver it, then reads Robolectric's record of posted notifications. It expects exactly one,
 * with the message as text and the app label as title. Tapping it must open com.adobe.air.AppEntry
 * through an immutable PendingIntent.
 */
package com.talnenix.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talnenix.commonsdk.base.receiver.NotificationReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void broadcastPostsANotificationThatOpensTheMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).putExtra("notification_msg", "Bonus ready"));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Bonus ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent gives the Intent inside the content PendingIntent, whose component is the
        // activity opened on tap.
        assertEquals("com.adobe.air.AppEntry", shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 12+ refuses a PendingIntent that states no mutability.
        assertTrue(notification.contentIntent.isImmutable());
    }
}
