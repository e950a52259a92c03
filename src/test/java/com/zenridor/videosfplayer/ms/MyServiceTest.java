/*
 * Checks MyService's on/off switch. MyService.start queues a service start, and run builds the
 * service from the queued intent and delivers one start command. activate stores a true flag in
 * "app_data" that decides what the service does on start. While off, the service stops itself and
 * has no foreground notification; while on, it keeps running in the foreground with the
 * BuildConfig title and channel.
 */
package com.zenridor.videosfplayer.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import com.zenridor.videosfplayer.BuildConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    Application app = RuntimeEnvironment.getApplication();

    ShadowService run() {
        // Each call builds a new service instance from the next queued start intent;
        // startCommand(0, 1) passes no flags and start id 1.
        return shadowOf(Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get());
    }

    // stops itself until activated, runs in the foreground with its notification while on, stops when off
    @Test
    public void runsInForegroundOnlyWhileActivated() {
        MyService.start(app);
        ShadowService s = run();
        assertTrue(s.isStoppedBySelf());
        assertNull(s.getLastForegroundNotification());

        MyService.activate(app, true);
        // Checks only that some stored value is true, not which key holds it.
        assertTrue(app.getSharedPreferences("app_data", 0).getAll().containsValue(true));
        s = run();
        assertFalse(s.isStoppedBySelf());
        Notification n = s.getLastForegroundNotification();
        assertEquals(BuildConfig.MY_SERVICE_NOTIFICATION_TITLE, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(BuildConfig.MY_SERVICE_CHAN_ID, n.getChannelId());

        MyService.activate(app, false);
        assertTrue(run().isStoppedBySelf());
    }
}
