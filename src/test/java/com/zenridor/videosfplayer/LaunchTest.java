/*
 * Starts the app the way a launcher would. The package manager's launch intent opens
 * SplashActivity, which must finish and start InfoActivity, whose info text is then checked for
 * its "What's new" heading.
 */
package com.zenridor.videosfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launch, and the README's start: the manifest's LAUNCHER activity shows the splash, then
 * InfoActivity with its "What's new" text.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensWhatsNew() {
        // Uses the launch intent from the package manager, as a launcher would send it, rather
        // than an empty intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash finishes during setup, without any looper idling, so its hand-off to
        // InfoActivity involves no delayed task.
        assertTrue(splash.get().isFinishing());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
        String text = ((TextView) info.findViewById(R.id.tv_info)).getText().toString();
        // Only prints the text to the test output; the assertion below checks just the heading.
        System.out.println(text);
        assertTrue(text.startsWith("What's new\n\n"));
    }
}
