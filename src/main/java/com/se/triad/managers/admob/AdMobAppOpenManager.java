/*
 * Loads an AdMob app-open ad and shows it when the app comes to the foreground, but only while the
 * current activity is on a configured list. The constructors register the instance for activity
 * lifecycle callbacks, which track the last started activity, and as a process lifecycle observer
 * whose ON_START calls show(). show() runs a chain of gates. If no ad loaded within the last four
 * hours is held, it calls fetchAd() and returns; otherwise it attaches a full-screen callback and
 * shows the ad on the tracked activity. When the ad is dismissed or fails to show, the ad is
 * cleared and fetchAd() runs again, so the next foreground return can show a fresh one. Each step
 * is reported through sendYandexReport and the optional events listener.
 */
package com.se.triad.managers.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.se.triad.Manager;
import com.se.triad.PaidEvent;
import com.se.triad.TriadApplication;
import com.yandex.metrica.AdType;

import java.util.Date;

/**
 * Implements two lifecycle interfaces so that a single object both records which activity is in
 * front and reacts to the whole process moving to the foreground; the inherited Manager state
 * (enable, loadFlag, click and request-time flags) gates every load and show.
 */
public class AdMobAppOpenManager
        extends Manager
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Null until onAdLoaded stores an ad, and set back to null after dismissal or a failed show;
     * isAdAvailable() needs it non-null and under four hours old.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Optional listener; every call on it sits inside a NullPointerException catch, so leaving it
     * unset only produces an "EXCEPTION" log line.
     */
    private AdMobAppOpenEvents events = null;
    /**
     * Compared against getLocalClassName() of currentActivity; while this is null or empty, both
     * fetchAd() and show() return at their first gate.
     */
    private String[] activityNames;
    /**
     * Wall-clock milliseconds of the last successful load; it stays 0 until then, but appOpenAd is
     * null in that state, so availability is false either way.
     */
    private long loadTime = 0;
    /**
     * Host activity for appOpenAd.show() and the input to checkActivityName(); updated only while
     * no ad is showing.
     */
    private Activity currentActivity;
    /**
     * Static, so the flag is shared by every instance of this manager; it blocks a second show and
     * keeps onActivityStarted from replacing currentActivity while an ad is on screen.
     */
    private static boolean isShowingAd = false;


    /**
     * Both constructors register the lifecycle hooks at once, so callbacks, including the ON_START
     * that triggers show(), can arrive as soon as construction ends.
     */
    public AdMobAppOpenManager(TriadApplication mainApplication, String name) {
        super(mainApplication, name, 0);
        registerCycle();
    }

    public AdMobAppOpenManager(TriadApplication mainApplication, String unitID, String name) {
        super(mainApplication, unitID, name, 0);
        registerCycle();
    }

    /**
     * Activity callbacks go on the Application and the observer on the process-wide lifecycle,
     * whose ON_START fires when the app as a whole becomes visible, not for each activity.
     */
    private void registerCycle() {
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Starts an asynchronous load if every gate passes; the gates are the same as the first four
     * in show(), and each one returns silently after a debug log.
     */
    public void fetchAd() {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 fetchAd() ");
        if (!checkActivityName()) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 fetchAd() ");
            return;
        }
        if (!enable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 fetchAd() ");
            return;
        }
        if (clicklimitEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 3 fetchAd() ");
            return;
        }
        if (requestTimeEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 4 fetchAd() ");
            return;
        }
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 5 fetchAd() ");
        // A load begins only when none is in flight and no fresh ad is held; setting loadFlag here
        // makes repeated calls during the wait fall through to the else branch.
        if (!loadFlag && !isAdAvailable()) {
            loadFlag = true;
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 7 fetchAd() ");
            // Both callbacks clear loadFlag; if neither ran, every later fetchAd() would be
            // skipped.
            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 fetchAd()->onAdLoaded(" + ad + ") ");
                            // Storing the ad and stamping loadTime together starts the four-hour
                            // freshness window used by isAdAvailable().
                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_loaded", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 fetchAd()->onAdLoaded(" + ad + ") _loaded");
                            loadFlag = false;
                            // Attaching the paid-event listener is wrapped so that a failure there
                            // does not stop the response report and onLoaded from running.
                            try {
                                appOpenAd.setOnPaidEventListener(new PaidEvent(yMetrika,
                                        AdType.OTHER, unitID, appOpenAd.getResponseInfo()));
                            }catch (Exception e){
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                                e.printStackTrace();
                            }
                            // Only the first adapter response is reported; with a null or empty
                            // list, details stays "" and the report name is built from the empty
                            // string.
                            String details = "";
                            if (ad.getResponseInfo().getAdapterResponses() != null
                                && ad.getResponseInfo().getAdapterResponses().size() > 0) {
                                details += ad.getResponseInfo().getAdapterResponses().get(0);
                            }
                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_response" + responseFormat(details), "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 fetchAd()->onAdLoaded(" + ad + ") _response" + responseFormat(details));
                            try {
                                events.onLoaded();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 3 fetchAd()->onAdLoaded(" + ad + ") ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 fetchAd()->onAdFailedToLoad(" + error + ") ");
                            // The error is turned into text by concatenating it with "", and then
                            // passed through responseFormat like the success details.
                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_failedload" + responseFormat(error + ""), "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 fetchAd()->onAdFailedToLoad(" + error + ") _failedload" + responseFormat(error + ""));
                            // Clearing loadFlag without touching appOpenAd leaves the next
                            // fetchAd() or show() free to try again.
                            loadFlag = false;
                            try {
                                events.onFailedLoad();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 fetchAd()->onAdFailedToLoad(" + error + ") ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                                e.printStackTrace();
                            }
                        }
                    };
            // Uses the Application as context, so the load does not depend on currentActivity, and
            // requests portrait orientation with the request built by getAdRequest(AD_CODE).
            AppOpenAd.load(
                    application, unitID, getAdRequest(AD_CODE),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            try {
                // Fires right after the request is issued and before any load result arrives, so
                // listeners see onStartLoad ahead of onLoaded or onFailedLoad.
                events.onStartLoad();
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 8 fetchAd()->onAdLoaded(" + appOpenAd + ") ");
            } catch (NullPointerException e) {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                e.printStackTrace();
            }
        } else {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 6 fetchAd() ");
        }
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 wasLoadTimeLessThanNHoursAgo(" + numHours + ") _timefinish");
        // With numHours 4 the limit is 4 × 3600000 = 14400000 ms; an ad loaded 3 hours ago gives
        // 10800000, which is true, and one loaded 5 hours ago gives 18000000, which is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        return dateDifference < (numHours * 3600000);
    }

    public boolean isAdAvailable() {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 isAdAvailable() ");
        // This check is what stops fetchAd() from reloading over a fresh ad and what makes show()
        // fetch instead of show when the ad is stale.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void setEvents(AdMobAppOpenEvents events) {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setEvents(" + events + ") ");
        this.events = events;
    }

    /**
     * Runs on each foreground return of the process; the report and log use index 6 of
     * AD_CODE_STRING rather than AD_CODE, as all the lifecycle hooks below do.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        sendYandexReport(AdMobSet.AD_CODE_STRING[6] + "_onStart", "");
        log.debug(AdMobSet.AD_CODE_STRING[6], "DEBUG 0 onStart() _onStart");
        show();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sendYandexReport(AdMobSet.AD_CODE_STRING[6] + "_activity_created", "");
        log.debug(AdMobSet.AD_CODE_STRING[6],
                "DEBUG 0 onActivityCreated(" + activity + ", " + savedInstanceState + ") _timefinish");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sendYandexReport(AdMobSet.AD_CODE_STRING[6] + "_activity_started", "");
        log.debug(AdMobSet.AD_CODE_STRING[6], "DEBUG 0 onActivityStarted("
                + activity + ") _activity_started");
        if (isShowingAd) {
            return;
        }
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sendYandexReport(AdMobSet.AD_CODE_STRING[6] + "_activity_resumed", "");
        log.debug(AdMobSet.AD_CODE_STRING[6], "DEBUG 0 onActivityResumed("
                + activity + ") _activity_resumed");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        sendYandexReport(AdMobSet.AD_CODE_STRING[6] + "_activity_stopped", "");
        log.debug(AdMobSet.AD_CODE_STRING[6], "DEBUG 0 onActivityStopped("
                + activity + ") _activity_stopped");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        sendYandexReport(AdMobSet.AD_CODE_STRING[6] + "_activity_paused", "");
        log.debug(AdMobSet.AD_CODE_STRING[6], "DEBUG 0 onActivityPaused("
                + activity + ") _activity_paused");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        log.debug(AdMobSet.AD_CODE_STRING[6], "DEBUG 0 onActivitySaveInstanceState("
                + activity + ", " + bundle + ") ");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sendYandexReport(AdMobSet.AD_CODE_STRING[6] + "_activity_destroyed", "");
        log.debug(AdMobSet.AD_CODE_STRING[6], "DEBUG 0 onActivityDestroyed("
                + activity + ") _activity_destroyed");
        // Only the tracked activity clears the reference; an older screen destroyed behind it
        // leaves it in place.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void enable(boolean enable) {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 enable(" + enable + ") ");
        this.enable = enable;
        if (!this.enable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 enable(" + enable + ") ");
        }
    }

    /**
     * Stored as given, so later changes to a passed array are seen here; calling with no arguments
     * stores an empty array, which blocks all loading and showing.
     */
    public void setActivityName(String... activities) {
        this.activityNames = activities;
    }

    /**
     * Returns true on an exact, case-sensitive match with getLocalClassName(), the class name
     * relative to the app package; for package com.example and class com.example.ui.Main the list
     * entry must be "ui.Main".
     */
    private boolean checkActivityName() {
        if (activityNames != null
                && activityNames.length > 0
                && currentActivity != null) {
            for (int i = 0; i < activityNames.length; i++) {
                String activityName = activityNames[i];
                if (activityName.equals(currentActivity.getLocalClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void show() {
        // Runs before any gate, so updateAdRequestTime() is called whenever requestTimeFlag is set
        // and a fresh ad is held, even if show() then returns early.
        if (requestTimeFlag && isAdAvailable()) {
            updateAdRequestTime();
        }
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 show() ");
        if (!checkActivityName()) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 show() ");
            return;
        }
        if (!enable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 show() ");
            return;
        }
        if (clicklimitEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 3 show() ");
            return;
        }
        if (requestTimeEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 4 show() ");
            return;
        }
        // Checked after the configuration gates, so a second ON_START during a presentation ends
        // here without starting a load.
        if (isShowingAd) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 5 show() ");
            return;
        }
        // Without a fresh ad, show() only starts a load; the loaded ad is shown on a later show()
        // call, such as the next ON_START.
        if (!isAdAvailable()) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 6 show() ");
            fetchAd();
            return;
        }
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 7 show() ");
        // A new callback is installed on each show that passes the gates, capturing this manager's
        // state for the rest of the presentation.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 show()->onAdFailedToShowFullScreenContent(" + adError + ") ");
                        // appOpenAd is cleared and isShowingAd reset before fetchAd(), because
                        // fetchAd() skips loading while isAdAvailable() is still true.
                        appOpenAd = null;
                        isShowingAd = false;
                        fetchAd();
                        sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_failedshow", "");
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 show()->onAdFailedToShowFullScreenContent(" + adError + ") _failedshow");
                        try {
                            events.onFailedShow();
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 show()->onAdFailedToShowFullScreenContent(" + adError + ") ");
                        } catch (NullPointerException e) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 show()->onAdShowedFullScreenContent() ");
                        // Set again here although show() already set it, so the flag is true once
                        // the SDK confirms the ad is on screen.
                        isShowingAd = true;
                        sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_show", "");
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 show()->onAdShowedFullScreenContent() _show");
                        try {
                            events.onShow();
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 show()->onAdShowedFullScreenContent() ");
                        } catch (NullPointerException e) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 show()->onAdDismissedFullScreenContent() ");
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;
                        // The reload runs through the same gates, so it happens only if
                        // currentActivity still matches the list and the manager is enabled.
                        fetchAd();
                        sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_dismiss", "");
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 show()->onAdDismissedFullScreenContent() _dismiss");
                        try {
                            events.onDismiss();
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 show()->onAdDismissedFullScreenContent() ");
                        } catch (NullPointerException e) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 show()->onAdImpression() ");
                        sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_impression", "");
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 show()->onAdImpression() _impression");
                        try {
                            events.onImpression();
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 show()->onAdImpression() ");
                        } catch (NullPointerException e) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 show()->onAdClicked() ");
                        sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_click", "");
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 show()->onAdClicked() _click");
                        // updateClickLimit() runs before the listener call, so events.onClick
                        // receives the value of getClicks() read after the update.
                        updateClickLimit();
                        try {
                            events.onClick(getClicks());
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 show()->onAdClicked() " + getClicks());
                        } catch (NullPointerException e) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                            e.printStackTrace();
                        }
                    }
                });
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 8 show() ");
        // Set before the show call so that any show() or onActivityStarted arriving while the SDK
        // opens the ad already sees an ad in progress.
        isShowingAd = true;
        appOpenAd.show(currentActivity);
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 9 show() ");
    }

}
