/*
 * Builds an AdMob banner view sized from the screen in density-independent pixels, loads it, and
 * forwards its lifecycle callbacks both to sendYandexReport and to an optional AdMobBannerEvents
 * listener. setActivity must run before init, because it creates the AdView that init loads and
 * attaches the listener to; getAdView then returns that view for the caller to place. init checks
 * the inherited enable, clicklimitEnable and requestTimeEnable flags in that order and returns
 * without loading when any of them blocks. The callbacks change the inherited loadFlag, call
 * updateAdRequestTime on success and call updateClickLimit on each click.
 */
package com.se.triad.managers.admob;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.se.triad.Manager;
import com.se.triad.PaidEvent;
import com.se.triad.TriadApplication;
import com.yandex.metrica.AdType;

@SuppressWarnings("unused")
public class AdMobBannerManager extends Manager {

    private Activity activity;

    // делитель высоты экрана для высоты баннера
    public static final int SMALL_BANNER = 10;
    public static final int MIDDLE_BANNER = 6;
    public static final int BIG_BANNER = 3;

    private Point point;
    /**
     * Null until setActivity creates it, so init and getAdView rely on setActivity having been
     * called first.
     */
    private AdView banner;

    /**
     * May stay null if setEvents is never called; each callback wraps its listener call in a
     * NullPointerException catch, so a missing listener only produces a log line and a stack
     * trace.
     */
    private AdMobBannerEvents events;

    public AdMobBannerManager(TriadApplication app, String unitID, String name) {
        super(app, unitID, name, 2);
    }

    public AdMobBannerManager(TriadApplication app, String name) {
        super(app, name, 2);
    }

    /**
     * Replaces any earlier AdView with a new one bound to this activity, so a caller switching
     * activities must call init again to load it. The type argument divides the screen height and
     * must not be zero, since the integer division would then throw ArithmeticException.
     */
    public void setActivity(Activity activity, int type) {
        this.activity = activity;
        point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        banner = new AdView(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels are divided by density to get dp, and the cast truncates: a 1080 px wide screen
        // at density 3.0 gives a 360 dp banner width.
        int widthLimit = (int)(displayMetrics.widthPixels / displayMetrics.density);
        int heightLimit = (int)(displayMetrics.heightPixels / displayMetrics.density);
        // The banner spans the full width and takes a fraction of the height: 2340 px tall at
        // density 3.0 is 780 dp, and SMALL_BANNER (10) gives a 78 dp tall banner.
        banner.setAdSize(new AdSize(widthLimit, heightLimit / type));
        // Reads the inherited unitID, so the id must already be set in Manager when this runs.
        banner.setAdUnitId(unitID);
    }

    public void setEvents(AdMobBannerEvents events) {
        this.events = events;
    }

    /**
     * Each early return leaves the banner unloaded and attaches no listener, so later callbacks
     * will not fire until init passes all three checks.
     */
    public void init() {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                "DEBUG 0 init() ");
        if (!enable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                    "DEBUG 1 init() ");
            return;
        }
        if (clicklimitEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                    "DEBUG 2 init() ");
            return;
        }
        if (requestTimeEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                    "DEBUG 3 init() ");
            return;
        }
        banner.loadAd(getAdRequest(AD_CODE));
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                "DEBUG 1 init() ");
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 0 init()->onAdClosed() ");
                super.onAdClosed();
                // Clears the loaded state so code reading loadFlag treats the banner as needing a
                // new load after it closes.
                loadFlag = false;
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_dismiss", "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 1 init()->onAdClosed() _dismiss");
                try {
                    events.onDismiss();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "DEBUG 2 init()->onAdClosed() ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "EXCEPTION");
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 0 init()->onAdFailedToLoad(" + adError + ") ");
                super.onAdFailedToLoad(adError);
                loadFlag = false;
                // The error is turned into a string and passed through responseFormat before it is
                // added to the event name sent for reporting.
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE]
                        + "_failedload" + responseFormat(adError + ""), "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 1 init()->onAdFailedToLoad(" + adError + ") " +
                        "_failedload" + responseFormat(adError + ""));
                try {
                    events.onFailedLoad();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "DEBUG 2 init()->onAdFailedToLoad(" + adError + ") ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "EXCEPTION");
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 0 init()->onAdOpened() ");
                super.onAdOpened();
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_show", "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 1 init()->onAdOpened() _show");
                try {
                    events.onShow();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "DEBUG 2 init()->onAdOpened() ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "EXCEPTION");
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 0 init()->onAdLoaded() ");
                super.onAdLoaded();
                // Marks the banner as loaded and records the request time only on success;
                // failures leave the request time unchanged.
                loadFlag = true;
                updateAdRequestTime();
                try {
                    // A new paid-event listener is installed on every load, built from this load's
                    // response info; any exception here is only logged, so the loaded report and
                    // listener call below still run.
                    banner.setOnPaidEventListener(new PaidEvent(yMetrika, AdType.BANNER, unitID, banner.getResponseInfo()));
                } catch (Exception e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "EXCEPTION");
                    e.printStackTrace();
                }
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_loaded", "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 1 init()->onAdLoaded() _loaded");
                // Only the first adapter response is reported; with a null or empty list the
                // string stays empty and only the formatted empty string follows "_response".
                String response = "";
                if ((banner.getResponseInfo().getAdapterResponses() != null) &&
                        (banner.getResponseInfo().getAdapterResponses().size() > 0)) {
                    response += banner.getResponseInfo().getAdapterResponses().get(0);
                }
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_response" +
                        responseFormat(response), "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 2 init()->onAdLoaded() " +
                        "_response" + responseFormat(response));
                try {
                    events.onLoaded();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "DEBUG 3 init()->onAdLoaded() ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "EXCEPTION");
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked() {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 0 init()->onAdClicked() ");
                super.onAdClicked();
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_click", "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 1 init()->onAdClicked() _click");
                // The click count is updated before getClicks is read, so the listener and the log
                // line both receive the count that already includes this click.
                updateClickLimit();
                try {
                    events.onClick(getClicks());
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "DEBUG 2 init()->onAdClicked() " + getClicks());
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "EXCEPTION");
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdImpression() {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 0 init()->onAdImpression() ");
                super.onAdImpression();
                // Impressions are reported separately from onAdOpened, which sends "_show"; the
                // two names let the report tell them apart.
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_impression", "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                        "DEBUG 1 init()->onAdImpression() _impression");
                try {
                    events.onImpression();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "DEBUG 2 init()->onAdImpression() ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                            "EXCEPTION");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the same AdView that init loads, so the caller can add it to a layout; it is null if
     * setActivity has not been called yet.
     */
    public AdView getAdView() {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],
                "DEBUG 0 getAdView() ");
        return banner;
    }

}
