/*
 * Checks InfoActivity's two ways past its "What's new" screen. If the main looper has let the
 * interstitial load, a continue click leads on to MainActivity. If the click comes before any load
 * answer, the button is disabled and shows a progress view for two seconds, then is enabled again
 * so a second click leads on. check confirms the text is the fixed heading followed by one of the
 * update_messages strings.
 */
package com.zenridor.videosfplayer;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private InfoActivity check(InfoActivity a) {
        String text = ((TextView) a.findViewById(R.id.tv_info)).getText().toString();
        assertTrue(text.startsWith("What's new\n\n"));
        // "What's new\n\n" is 12 characters long, so substring(12) is the message alone.
        assertTrue(asList(a.getResources().getStringArray(R.array.update_messages)).contains(text.substring(12)));
        return a;
    }

    private void assertGoesOn(InfoActivity a) {
        // Nothing starts on the click itself; MainActivity starts only after idle runs the work
        // posted to the main looper.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test // loaded interstitial, its dismiss opens MainActivity
    public void continueThroughInterstitial() {
        InfoActivity a = check(buildActivity(InfoActivity.class).setup().get());
        // Idling lets the asynchronous ad load answer before the click.
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.continue_btn).performClick();
        assertGoesOn(a);
    }

    @Test // clicked before the load answers: the button waits 2 s, then goes on
    public void continueAfterWait() {
        // Built without visible() and without idling, so the load has not answered when the button
        // is clicked.
        InfoActivity a = check(buildActivity(InfoActivity.class).create().start().resume().get());
        View button = a.findViewById(R.id.continue_btn);
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cont_progress).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        // idleFor moves the paused main looper's clock forward two seconds, which runs the delayed
        // task that enables the button again and hides the progress view.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.cont_progress).getVisibility());
        button.performClick();
        assertGoesOn(a);
    }
}
