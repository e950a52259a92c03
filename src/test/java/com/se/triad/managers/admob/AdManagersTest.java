/*
 * Robolectric tests of the ad managers inside the app's MyApplication. Each test drives a manager
 * through init, the main looper and show, then checks the callbacks recorded by Rec and the
 * AppMetrica reports found in the log. count() treats its argument as a regex, so literal braces
 * are escaped. Managers of one type share their gates through the triad_<type> preferences, which
 * the last test relies on.
 */
package com.se.triad.managers.admob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.se.triad.Manager;
import com.se.triad.R;
import com.zenridor.videosfplayer.BuildConfig;
import com.zenridor.videosfplayer.CodecActivity;
import com.zenridor.videosfplayer.DoneActivity;
import com.zenridor.videosfplayer.DoneActivityTest;
import com.zenridor.videosfplayer.MyApplication;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {
    /**
     * The test application is MyApplication, so its app-open manager already exists when each test
     * starts.
     */
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test, so ev.s starts empty every time.
     */
    final Rec ev = new Rec();

    /**
     * Implements three event interfaces at once; one method per signature satisfies all of them,
     * and each callback appends one word so a test can check the order of calls, e.g. reward
     * amount 1 with type "reward" gives "1reward".
     */
    static class Rec implements AdMobInRewardedEvents, AdMobInterstitialEvents, AdMobBannerEvents {
        final StringBuilder s = new StringBuilder();
        public void onLoaded() { s.append("loaded "); }
        public void onFailedLoad() { s.append("failed "); }
        public void onShow() { s.append("show "); }
        public void onFailedShow() { s.append("failedshow "); }
        public void onDismiss() { s.append("dismiss "); }
        public void onImpression() { s.append("impression "); }
        public void onClick(int c) { s.append("click "); }
        public void onUserEarnedReward(int a, String t) { s.append(a + t + " "); }
        public void onUserRewardNotReady() { s.append("notready "); }
    }

    /**
     * Runs main-looper tasks due within ms of fake time; idle(0) runs only what is already due.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Splitting with limit -1 keeps trailing empty parts, so n matches always give n + 1 parts;
     * one match at the very end still yields two parts, hence 1.
     */
    static int count(String s) {
        return DoneActivityTest.log().split(s, -1).length - 1;
    }

    /**
     * A plain activity brought to the resumed state, used as the host that show() is given.
     */
    static Activity act() { return Robolectric.buildActivity(Activity.class).setup().get(); }

    // app open: nothing for an unlisted activity; loads on a listed one's start, shows on the next, dismiss goes on
    @Test
    public void appOpenLoadsThenShowsOnNextStart() {
        // Sets up ProcessLifecycleOwner so the process start and stop events are dispatched in
        // this test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        app.appOpenManager.enable(true);
        // Only CodecActivity is listed, so the plain Activity that follows must cause no load and
        // no report.
        app.appOpenManager.setActivityName("CodecActivity");
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        idle(1000);
        assertEquals(0, count("app_open_"));
        // Starting the listed CodecActivity loads one app-open ad, reported with the placement
        // name, but shows nothing on this first start.
        Intent in = new Intent(app, CodecActivity.class).putExtra("pkg", "p").putExtra("src", "s");
        ActivityController<CodecActivity> c = Robolectric.buildActivity(CodecActivity.class, in).setup();
        idle(0);
        assertEquals(1, count("app_open_loaded \\{\"name\":\"placement app open\""));
        assertEquals(0, count("app_open_show"));
        // Going to the background for a second and then restarting counts as the next start, which
        // shows the loaded ad once.
        c.pause().stop();
        idle(1000);
        c.restart().resume();
        idle(0);
        for (String e : new String[] {"show", "impression", "dismiss"}) assertEquals(1, count("app_open_" + e + " "));
        // The app-open paid event carries AdType OTHER and the app's unit string.
        assertEquals(1, count("paid_event \\{\"ad_type\":\"OTHER\", \"unit\":\"YOUR_APP_OPEN_AD_UNIT\", \"value_micros\":0"));
        // A filled load stamps requestTime in the triad_app_open preferences.
        assertTrue(app.getSharedPreferences("triad_app_open", 0).getLong("requestTime", 0) > 0);
        // The shown and dismissed ad leaves CodecActivity's own flow running: it still starts
        // DoneActivity.
        assertEquals(DoneActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Destroying it leaves the app-open manager tracking no activity in later tests.
        c.pause().stop().destroy();
        idle(1000);
    }

    // interstitial with the app's unit: load, show, events, reports, paid event to AppMetrica
    @Test
    public void interstitialLoadsShowsAndReports() {
        // The two-argument constructor takes the app's interstitial unit string from resources.
        AdMobInterstitialManager m = new AdMobInterstitialManager(app, "inter whats new");
        m.enable(true);
        m.setEvents(ev);
        // init() only starts the load; the loaded callback arrives when the looper runs.
        m.init();
        idle(0);
        assertTrue(m.isLoaded());
        m.show(act());
        idle(0);
        // One show runs the whole sequence, and the ad is then consumed, so isLoaded() turns
        // false.
        assertEquals("loaded show impression dismiss ", ev.s.toString());
        assertFalse(m.isLoaded());
        // Each stage is reported once under interstitial_ with the placement name, a response
        // report included.
        for (String e : new String[] {"loaded", "response", "show", "impression", "dismiss"})
            assertEquals(1, count("interstitial_" + e + " \\{\"name\":\"inter whats new\""));
        assertEquals(1, count("paid_event \\{\"ad_type\":\"INTERSTITIAL\", \"unit\":\"YOUR_INTER_AD_UNIT\", \"value_micros\":0"));
        // Exactly one AppMetrica activation with the build's key, the one made in
        // MyApplication.onCreate.
        assertEquals(1, count("activate " + BuildConfig.YANDEX_METRIKA_ID));
    }

    // banner sized for its activity loads with a unit
    @Test
    public void bannerLoads() {
        // Uses an explicit unit; with the name-only constructor a banner has no unit and fails, as
        // a later test shows.
        AdMobBannerManager m = new AdMobBannerManager(app, "unit-b", "banner menu");
        // The host activity and banner size are set before init.
        m.setActivity(act(), AdMobBannerManager.MIDDLE_BANNER);
        m.enable(true);
        m.setEvents(ev);
        m.init();
        idle(0);
        assertEquals("loaded ", ev.s.toString());
        assertEquals(1, count("banner_loaded \\{\"name\":\"banner menu\""));
    }

    /**
     * Shared by both rewarded tests: the first show earns the reward and dismisses, and the
     * second, with no idle in between, finds nothing loaded and reports not ready.
     */
    void reward(Manager m, Runnable init, Consumer<Activity> show, String code) {
        m.enable(true);
        init.run();
        idle(0);
        show.accept(act());
        idle(0);
        show.accept(act());
        assertEquals("loaded show impression 1reward dismiss notready ", ev.s.toString());
        assertEquals(1, count(code + "_rewardready "));
        assertEquals(1, count(code + "_rewardnotready "));
        // Both rewarded kinds report their paid event with ad_type REWARDED and the unit given.
        assertEquals(1, count("paid_event \\{\"ad_type\":\"REWARDED\", \"unit\":\"unit-r\""));
    }

    // rewarded grants its reward once, then is not ready
    @Test
    public void rewardedGrantsReward() {
        AdMobRewardedManager m = new AdMobRewardedManager(app, "unit-r", "rewarded menu");
        m.setEvents(ev);
        reward(m, m::init, m::show, "rewarded");
    }

    // rewarded interstitial grants its reward once, then is not ready
    @Test
    public void rewardedInterstitialGrantsReward() {
        AdMobInRewardedManager m = new AdMobInRewardedManager(app, "unit-r", "rewarded inter menu");
        m.setEvents(ev);
        reward(m, m::init, m::show, "rewarded_interstitial");
    }

    // banner, rewarded and rewarded interstitial without an ad unit end in onFailedLoad
    @Test
    public void emptyUnitEndsInFailedLoad() {
        // The name-only constructors use the unit table, which has 0 for banner, rewarded and
        // rewarded interstitial, so all three get an empty unit.
        AdMobBannerManager b = new AdMobBannerManager(app, "banner");
        b.setActivity(act(), AdMobBannerManager.SMALL_BANNER);
        AdMobRewardedManager r = new AdMobRewardedManager(app, "rewarded");
        AdMobInRewardedManager i = new AdMobInRewardedManager(app, "rewarded inter");
        b.setEvents(ev);
        r.setEvents(ev);
        i.setEvents(ev);
        for (Manager m : new Manager[] {b, r, i}) m.enable(true);
        b.init();
        r.init();
        i.init();
        idle(0);
        // Each fails once, reported as <type>_failedload_ followed by the AdError text with code
        // 1.
        assertEquals("failed failed failed ", ev.s.toString());
        for (String t : new String[] {"banner", "rewarded", "rewarded_interstitial"})
            assertEquals(1, count(t + "_failedload_AdError\\{code=1"));
    }

    // a disabled manager loads nothing; its debug log prints only after logEnable(true)
    @Test
    public void disabledLoadsNothingAndLogsOnlyWhenEnabled() {
        AdMobInRewardedManager m = new AdMobInRewardedManager(app, "unit-r", "x");
        m.setEvents(ev);
        // Not enabled, so init loads nothing; with logging off, nothing is printed under its tag
        // either.
        m.init();
        assertTrue(ShadowLog.getLogsForTag("rewarded_interstitial").isEmpty());
        m.logEnable(true);
        // A second init with logging on; the second line under the tag is the init() debug
        // message.
        m.init();
        idle(0);
        assertEquals("DEBUG 1 init() ", ShadowLog.getLogsForTag("rewarded_interstitial").get(1).msg);
        // Still disabled, so there is no callback and no report.
        assertEquals("", ev.s.toString());
        assertEquals(0, count("rewarded_interstitial_"));
    }

    /**
     * Each call makes a new manager with a limit of 2 clicks in 2 seconds; the click count itself
     * is stored per type and shared.
     */
    AdMobInterstitialManager inter() {
        AdMobInterstitialManager m = new AdMobInterstitialManager(app, "i");
        m.enable(true);
        m.setClickLimit(2, 2);
        return m;
    }

    /**
     * Each call makes a new rewarded manager that allows no load within 2 s of the last filled
     * one.
     */
    AdMobRewardedManager rew() {
        AdMobRewardedManager m = new AdMobRewardedManager(app, "unit-r", "r");
        m.enable(true);
        m.setAdRequestTime(2);
        return m;
    }

    // click limit and request time hold for a new manager of the type until their period ends
    @Test
    public void clickLimitAndRequestTimeHoldUntilTheirPeriodEnds() throws Exception {
        // Two clicks reach the limit of 2 in triad_interstitial, so the fresh manager below also
        // refuses to load.
        AdMobInterstitialManager c = inter();
        c.updateClickLimit();
        c.updateClickLimit();
        inter().init();
        // The first rewarded load fills and stamps the time; the second, from a new manager, falls
        // within 2 s and is held back, leaving one load.
        rew().init();
        idle(0);
        rew().init();
        idle(0);
        assertEquals(0, count("interstitial_loaded"));
        assertEquals(1, count("rewarded_loaded"));
        // Real time is needed because the gates read System.currentTimeMillis(); 2.1 s passes both
        // 2 s periods, so each type loads once more.
        Thread.sleep(2100);
        inter().init();
        rew().init();
        idle(0);
        assertEquals(1, count("interstitial_loaded"));
        assertEquals(2, count("rewarded_loaded"));
    }
}
