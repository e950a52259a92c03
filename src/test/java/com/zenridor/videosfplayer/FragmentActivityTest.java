/*
 * Exercises FragmentActivity's navigation drawer in one scenario. A stored theme colour must reach
 * the status bar and toolbar, and the nav host must start on HomeFragment. Each drawer item must
 * start its activity or intent. Afterwards, the log read through MenuActivityTest.reported must
 * contain an event for each pressed item except watch, and one for the system back press.
 */
package com.zenridor.videosfplayer;

import static com.zenridor.videosfplayer.MenuActivityTest.next;
import static com.zenridor.videosfplayer.MenuActivityTest.reported;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.zenridor.videosfplayer.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest {

    @Test // home destination, themed bars, drawer items and back, each reported
    public void drawer() {
        // The theme is written to the "app_data" preferences before the activity is built, because
        // the bars are checked right after setup; 0xFF534A79 is compared exactly as an ARGB int.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_data", 0).edit().putInt("theme", 0xFF534A79).commit();
        FragmentActivity a = buildActivity(FragmentActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof HomeFragment);
        assertEquals(0xFF534A79, a.getWindow().getStatusBarColor());
        assertEquals(0xFF534A79, ((ColorDrawable) a.findViewById(R.id.toolbar_fr).getBackground()).getColor());

        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Watch starts nothing, so next returns null. This item also has no entry in the reported
        // list below.
        menu.performIdentifierAction(R.id.nav_watch, 0);
        assertNull(next(a));
        menu.performIdentifierAction(R.id.nav_download, 0);
        assertEquals(DownloadActivity.class.getName(), next(a));
        menu.performIdentifierAction(R.id.nav_colors, 0);
        assertEquals(AppColorsActivity.class.getName(), next(a));
        menu.performIdentifierAction(R.id.nav_share, 0);
        // Share wraps a send intent in a chooser, so the store link is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.zenridor.videosfplayer"));
        menu.performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.zenridor.videosfplayer", rate.getDataString());
        shadowOf(a.getApplication()).checkActivities(true); // no store app takes market: here
        // With activity checking on, starting an intent nobody handles throws, so this second rate
        // press passes only if the activity copes with the failed start.
        menu.performIdentifierAction(R.id.nav_rate, 0);
        a.onBackPressed();
        // Each event must match exactly "FragmentActivity.PRESS_" followed by the name.
        for (String e : new String[] {"DOWNLOAD", "COLORS", "SHARE", "RATE", "SYSTEM_BACK"})
            assertTrue(e, reported("FragmentActivity.PRESS_" + e));
    }
}
