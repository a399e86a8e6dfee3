/*
 * Checks that a push message delivered to the app becomes a custom notification, and that the
 * notification id counter advances and wraps. Each test resets the static counter, sends a push
 * through the helper, and then reads the notification manager's shadow. The helper drives the
 * whole path: the ordered broadcast reaches the receiver, and the receiver starts
 * GCMNotificationIntentService while holding a wake lock. The helper then runs the service's
 * handler directly on the test thread.
 */
package aldevan.nameart.gcm_notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import aldevan.nameart.Catalog;
import aldevan.nameart.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The counter is static and outlives each test, so it is reset here; every test expects
        // its first notification to get id 1.
        GCMNotificationIntentService.NOTIFICATION_ID = 1;
    }

    /**
     * Delivers a push the way the system does, then runs the service that the receiver started.
     */
    private void push(String... extras) {
        // The package is set so that only this app's receivers get the broadcast.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        // Extras come as key, value pairs; an odd count throws at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        app.sendOrderedBroadcast(push, null);
        // Idling the main looper lets the receiver run before the started service is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        // The wake lock must be held once the service is started and released once it finishes
        // handling; otherwise a push would keep the device awake.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // onHandleIntent is called by hand, so the notification exists by the time push returns.
        Robolectric.buildService(GCMNotificationIntentService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pushShowsTheAppWithItsIconAndOpensItsLink() throws Exception {
        push("play_link", "market://details?id=com.example.neontext", "icon", Catalog.start() + "/icons/green.png",
                "app_name", "Neon Text", "message", "Glowing names");

        // The counter starts at 1, so the first push posts id 1.
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertNotNull(notification);
        assertEquals("Neon Text", notification.tickerText.toString());
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Neon Text", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("Glowing names", ((TextView) shown.findViewById(R.id.text)).getText().toString());
        // A non-null bitmap shows the icon URL was fetched and drawn into the left image.
        assertNotNull(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imagenotileft)).getDrawable()).getBitmap());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("market://details?id=com.example.neontext", opens.getDataString());
        // Posting a notification advances the counter, from 1 to 2.
        assertEquals(2, GCMNotificationIntentService.NOTIFICATION_ID);
    }

    @Test
    public void idsCycleBackToOneAfterTwenty() {
        GCMNotificationIntentService.NOTIFICATION_ID = 20;
        // The icon cannot be fetched from this address, yet a notification is still posted.
        push("play_link", "market://details?id=a", "icon", "http://127.0.0.1:9/none.png", "app_name", "A");
        assertNotNull(shadowOf(notificationManager).getNotification(20));
        // After id 20 the counter wraps to 1 rather than going on to 21.
        assertEquals(1, GCMNotificationIntentService.NOTIFICATION_ID);
    }

    @Test
    public void pushLackingAKeyShowsNothing() {
        push("play_link", "market://details?id=a", "app_name", "A", "message", "no icon");
        // With no icon key the service posts nothing and leaves the counter at 1.
        assertEquals(0, shadowOf(notificationManager).size());
        assertEquals(1, GCMNotificationIntentService.NOTIFICATION_ID);
    }
}
