/*
 * Drives push delivery and push-filter sync under Robolectric against the test server. A message
 * broadcast with the JPush received action, with the app's package as its category, must post
 * nothing before login and notification 1 after it. Logging in must start PushDataService. Run by
 * hand here, that service pulls the filter the same account saved for another device type into
 * UserPrefs.
 */
package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.norreza.android.manager.UserPrefs;
import com.norreza.android.service.PushDataService;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receive a push message; register for push at login and sync the push filter. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Broadcasts a JPush message to this package and idles the main looper so the receiver runs.
     * Returns the notification posted with id 1, or null when none was posted.
     */
    private Notification pushed(String message) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void pushMessageNotifiesALoggedInUserAndOpensTheMailbox() throws Exception {
        TestServer.start();
        // Before any user is logged in, the same message must post no notification.
        assertNull(pushed("您有一条新消息"));
        TestUsers.newLoggedIn();
        Notification n = pushed("您有一条新消息");
        assertEquals("您有一条新消息", n.tickerText.toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        // The notification's pending intent must open the mailbox screen.
        assertEquals(MyMailboxActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void logInRegistersForPushAndSyncsThePushFilter() throws Exception {
        TestUsers.newLoggedIn();
        UserPrefs user = UserPrefs.getInstance(app);
        // the same account chose "only the second kind" on another device
        TestUsers.post("do=user", "view", "push_filter", "device_type", "other", "filter", "2",
                "access_token", user.getAccessToken());
        // Login can start more than one service, so started services are read in order, skipping
        // others, until the PushDataService intent comes up.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(PushDataService.class.getName()));
        // Robolectric records started services without running them, so the service is built from
        // the recorded intent and its command is run by hand.
        Robolectric.buildService(PushDataService.class, started).create().startCommand(0, 1);
        // The sync finishes later, so this polls until the stored filter equals the 2 posted for
        // the other device.
        TestServer.await(() -> user.getPushSet() == 2);
    }
}
