/*
 * Checks InstallReferrerInfo, which reads the install referrer and reports the outcome under the
 * YandexMetrica tag. The tests reach its static state directly: mReferrerClient is the client the
 * listener reads from, and setInstallReferrer sets the held referrer. Both are reset around every
 * test. client builds a fake that is always ready and returns a fixed referrer. One test follows
 * the connection that InfoActivity starts, and the other feeds OK answers to the state listener
 * with the fake client.
 */
package com.zenridor.videosfplayer.referrer;

import static com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.yandex.metrica.YandexMetrica;
import com.zenridor.videosfplayer.InfoActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerInfoTest {
    /**
     * Static fields outlive a single test, so they are cleared both before and after each test to
     * keep one test's client or referrer out of the next.
     */
    @Before @After
    public void reset() {
        InstallReferrerInfo.mReferrerClient = null;
        InstallReferrerInfo.setInstallReferrer("");
    }

    static List<String> reports() {
        return ShadowLog.getLogsForTag(YandexMetrica.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static InstallReferrerClient client(String referrer) {
        // startConnection never calls back, so the listener runs only when a test calls
        // onInstallReferrerSetupFinished itself.
        return new InstallReferrerClient() {
            public boolean isReady() { return true; }
            public void startConnection(InstallReferrerStateListener l) {}
            public void endConnection() {}
            public ReferrerDetails getInstallReferrer() {
                Bundle b = new Bundle();
                b.putString("install_referrer", referrer);
                // ReferrerDetails reads the referrer string from the bundle's "install_referrer"
                // key.
                return new ReferrerDetails(b);
            }
        };
    }

    // InfoActivity's load reports Robolectric's answer 2 (FEATURE_NOT_SUPPORTED), stores nothing, connects once a process
    @Test
    public void unsupportedServiceIsReportedOnce() {
        Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A second load after the activity's own must not connect again, so the state report still
        // appears exactly once.
        InstallReferrerInfo.loadInfo(info);
        String state = "{\"InstallReferrerState\":\"FEATURE_NOT_SUPPORTED\"}";
        assertEquals(1, reports().stream().filter(state::equals).count());
        assertFalse(info.getSharedPreferences("app_data", 0).getBoolean("isContinue", false));
    }

    // OK with "continue" stores isContinue on first launch only and reports it
    @Test
    public void okStoresContinueOnFirstLaunchOnly() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences sp = act.getSharedPreferences("app_data", 0);
        // This referrer contains "continue", which must store isContinue and report is_my_ref as
        // true.
        InstallReferrerInfo.mReferrerClient = client("utm_source=x&continue=1");
        InstallReferrerInfo.makeInstallReferrerStateListener(act).onInstallReferrerSetupFinished(OK);
        assertTrue(sp.getBoolean("isContinue", false));
        assertTrue(reports().contains("{\"is_my_ref\":\"true\"}"));

        // A second OK with an organic referrer must neither clear isContinue nor send another
        // is_my_ref report.
        InstallReferrerInfo.mReferrerClient = client("organic");
        InstallReferrerInfo.makeInstallReferrerStateListener(act).onInstallReferrerSetupFinished(OK);
        assertTrue(sp.getBoolean("isContinue", false));
        // Counting every message that contains is_my_ref also catches a second report with a
        // different value.
        assertEquals(1, reports().stream().filter(m -> m.contains("is_my_ref")).count());
    }
}
