/*
 * Robolectric tests of DoneActivity in the two branches chosen by the isContinue flag in app_data.
 * The plain branch lists the .mp4 files of Download; the chain branch goes through the service
 * start, ads and buttons. start() writes the flag before the activity is built, and service()
 * takes the next queued service start so each check sees only new ones. log() also serves
 * AdManagersTest for counting AppMetrica reports.
 */
package com.zenridor.videosfplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.zenridor.videosfplayer.ms.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DoneActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("app_data", 0);

    /**
     * commit() writes synchronously, so the flag is set before the activity reads it; mode and pkg
     * "p" go in as extras.
     */
    private DoneActivity start(boolean cont, int mode) {
        prefs.edit().putBoolean("isContinue", cont).commit();
        return Robolectric.buildActivity(DoneActivity.class,
                new Intent(app, DoneActivity.class).putExtra("mode", mode).putExtra("pkg", "p")).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String log() { // every AppMetrica report, a line each
        StringBuilder s = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AppMetrica")) s.append(l.msg).append('\n');
        return s.toString();
    }

    /**
     * Takes one queued service start off the queue, so a bare call discards a start before the
     * next check; null when none is left.
     */
    private String service() {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    // plug: missing Download toasts "File not found"; else its .mp4 files, tap toasts name, go_back finishes
    @Test
    public void plugListsDownloads() throws Exception {
        // With no Download folder yet, a toast says "File not found" and the list is empty.
        DoneActivity a = start(false, 0);
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.file_list)).getAdapter().getItemCount());
        File d = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(d.mkdirs());
        // 1536 bytes are shown as 1536 / 1024 = "1.50 kb"; the .txt file is left out of the list.
        Files.write(new File(d, "a.mp4").toPath(), new byte[1536]);
        Files.write(new File(d, "b.txt").toPath(), new byte[1]);
        a = start(false, 0);
        idle();
        RecyclerView list = a.findViewById(R.id.file_list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("a.mp4", text(row, R.id.name));
        assertEquals("1.50 kb", text(row, R.id.description));
        row.performClick();
        assertEquals("a.mp4", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.go_back).performClick();
        assertTrue(a.isFinishing());
        // The plain branch starts no service.
        assertNull(service());
    }

    // chain, ABC: service, native ad, check_video -> interstitial -> continue_dialog, close sends kwapp://video
    @Test
    public void chainAbcSendsDeepLink() {
        // isContinue true starts MyService as soon as the activity is created.
        DoneActivity a = start(true, 0);
        assertEquals(MyService.class.getName(), service());
        idle();
        // the native ad, bound into native_layout_medium: the blank ad's assets are hidden, its reports off
        NativeAdView ad = (NativeAdView) ((ViewGroup) a.findViewById(R.id.nativeAd)).getChildAt(0);
        for (int id : new int[] {R.id.ad_headline, R.id.ad_app_icon, R.id.ad_stars, R.id.ad_call_to_action,
                R.id.ad_media, R.id.ad_body, R.id.ad_price, R.id.ad_store})
            assertEquals(View.GONE, ad.findViewById(id).getVisibility());
        // The blank ad sends no native_ reports.
        assertFalse(log().contains("native_"));
        a.findViewById(R.id.check_video).performClick();
        // close is not in the view tree right after the tap; it appears only after the looper
        // runs.
        assertNull(a.findViewById(R.id.close));
        idle();
        a.findViewById(R.id.close).performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("kwapp://video", link.getDataString());
        assertTrue(a.isFinishing());
        String log = log();
        for (String ev : new String[]{"CHAIN.Main_layout", "interstitial_show", "CHAIN.Continue_layout", "FilesActivity.PRESS_CLOSE"})
            assertTrue(ev, log.contains(ev));
    }

    // chain, WEB: cont activates MyService; PLUG (ads held back by request time): close only finishes
    @Test
    public void chainWebActivatesPlugFinishes() {
        DoneActivity a = start(true, 1);
        idle();
        a.findViewById(R.id.back_to_video).performClick();
        idle();
        // Drops any service start queued so far, so the next check sees only the one made by cont.
        service();
        a.findViewById(R.id.cont).performClick();
        // cont stores myServiceActive true and starts MyService, as MyService.activate does.
        assertTrue(prefs.getBoolean("myServiceActive", false));
        assertEquals(MyService.class.getName(), service());
        assertTrue(a.isFinishing());
        // In mode 1 no deep link is opened.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(log().contains("FilesActivity.PRESS_CONTINUE"));

        // Clears every key of app_data before the no-pkg case.
        prefs.edit().clear().commit();
        a = start(true, -1);
        // Discards the service start made on creation, so the final check sees none from close.
        service();
        a.findViewById(R.id.back_to_video).performClick();
        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(service());
        // Closing in mode -1 leaves the service flag unset.
        assertFalse(prefs.getBoolean("myServiceActive", false));
    }
}
