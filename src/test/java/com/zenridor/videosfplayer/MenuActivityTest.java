/*
 * Tests MainActivity's start button and MenuActivity's three buttons. It also supplies two helpers
 * that other tests import: next names the class of the activity started next, and reported
 * searches Robolectric's captured log under the YandexMetrica tag for an exact event text. The
 * menu tests cover button tinting from the "app_data" preferences, where each button leads, and
 * the storage permission request that guards the watch button.
 */
package com.zenridor.videosfplayer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.Button;

import com.yandex.metrica.YandexMetrica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Consumes the next intent from the shadow's queue, so a second call gives the following one
     * or null; an intent without a component would throw on getComponent.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static boolean reported(String event) {
        // An event counts only if a log entry under YandexMetrica.TAG has exactly this message.
        return ShadowLog.getLogsForTag(YandexMetrica.TAG).stream().anyMatch(l -> l.msg.equals(event));
    }

    @Test // start opens the menu
    public void startOpensMenu() {
        MainActivity a = buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.start).performClick();
        assertEquals(MenuActivity.class.getName(), next(a));
    }

    @Test // watch, download, get back; tint and reports
    public void buttons() {
        app.getSharedPreferences("app_data", 0).edit().putInt("theme", 0xFF534A79).commit();
        // Read access alone is granted, and that is enough for watch to start FragmentActivity
        // below without asking.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        MenuActivity a = buildActivity(MenuActivity.class).setup().get();
        for (int id : new int[] {R.id.watch, R.id.download, R.id.get_back}) {
            Button b = a.findViewById(id);
            // The filter must equal one with the stored theme colour and SRC_IN mode, so both the
            // tint colour and the blend mode are pinned.
            assertEquals(new PorterDuffColorFilter(0xFF534A79, PorterDuff.Mode.SRC_IN), b.getBackground().getColorFilter());
            // Event names are built from the button text, and all three events must already exist
            // after setup, before any click.
            assertTrue(reported("MenuActivity.PRESS_" + b.getText()));
        }
        a.findViewById(R.id.watch).performClick();
        assertEquals(FragmentActivity.class.getName(), next(a));
        a.findViewById(R.id.download).performClick();
        assertEquals(DownloadActivity.class.getName(), next(a));
        a.findViewById(R.id.get_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test // without storage access watch asks; the answer opens the player or toasts
    public void watchAsksPermission() {
        MenuActivity a = buildActivity(MenuActivity.class).setup().get();
        a.findViewById(R.id.watch).performClick();
        // Robolectric records requestPermissions as a started ACTION_REQUEST_PERMISSIONS intent;
        // consuming it here means next(a) later sees only what the answer starts.
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), asList(r.requestedPermissions));
        // The answer is delivered by hand with the request's own code and permissions; two denials
        // must give the toast and start nothing.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("Please add permissions", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        // Granting on the application before the second answer lets any check the activity makes
        // agree with the granted results.
        shadowOf(app).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(FragmentActivity.class.getName(), next(a));
    }
}
