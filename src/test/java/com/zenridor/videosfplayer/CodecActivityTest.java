/*
 * Starts CodecActivity with different extras and data and checks where it goes: after its timer it
 * must start DoneActivity with the expected mode and the pkg extra, empty when none was given, and
 * finish itself. The params reports sent to AppMetrica must match the runs that had a pkg.
 */
package com.zenridor.videosfplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CodecActivityTest {

    /**
     * A null pkg or data leaves that extra or the data out; mode is the expected mode extra, and 9
     * is a default that no case expects.
     */
    private void run(String pkg, String data, int mode) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CodecActivity.class).putExtra("src", "s");
        if (pkg != null) i.putExtra("pkg", pkg);
        if (data != null) i.setData(Uri.parse(data));
        ActivityController<CodecActivity> c = Robolectric.buildActivity(CodecActivity.class, i).setup();
        Activity a = c.get();
        // Sleeps past the 1 s timer, then polls in 100 ms steps for up to 4 s more until the
        // activity finishes.
        Thread.sleep(1100);
        for (int t = 0; t < 40 && !a.isFinishing(); t++) Thread.sleep(100);
        // Runs what the timer posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mode, next.getIntExtra("mode", 9));
        assertEquals(pkg == null ? "" : pkg, next.getStringExtra("pkg"));
        assertTrue(a.isFinishing());
        c.pause().stop().destroy(); // so that its app-open manager tracks no activity in later tests
    }

    // after 1 s DoneActivity with mode 0 (pkg), 1 (pkg + scheme), -1 (no pkg); params reported
    @Test
    public void timerOpensDoneByMode() throws Exception {
        run("p", null, 0);
        run("q", "https://x", 1);
        run(null, null, -1);
        StringBuilder log = new StringBuilder();
        // Only params reports are kept; the run without pkg adds none, so two lines are expected.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AppMetrica")) if (l.msg.startsWith("params ")) log.append(l.msg).append('\n');
        assertEquals("params {\"pkg\":\"p\", \"src\":\"s\",\"webmode\":\"MODE_ABC\", \"scheme\":\"null\"}\n"
                + "params {\"pkg\":\"q\", \"src\":\"s\",\"webmode\":\"MODE_WEB\", \"scheme\":\"https\"}\n", log.toString());
    }
}
