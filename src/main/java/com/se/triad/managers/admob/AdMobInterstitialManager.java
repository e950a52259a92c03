/*
 * Loads and shows one AdMob interstitial ad, reporting each lifecycle step to Yandex metrics and
 * forwarding it to an optional AdMobInterstitialEvents listener. init() checks inherited guard
 * flags, then starts an asynchronous load. The load callback stores the ad in the interstitial
 * field, attaches paid-event and full-screen callbacks, and sets loadFlag. show() displays
 * whatever ad is currently held. Because the ad is cleared once shown, init() has to run again
 * before the next show() can display anything. Every listener call catches NullPointerException,
 * so a missing listener only produces log output.
 */
package com.se.triad.managers.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.se.triad.Manager;
import com.se.triad.PaidEvent;
import com.se.triad.TriadApplication;
import com.yandex.metrica.AdType;

public class AdMobInterstitialManager extends Manager {
    /**
     * Holds the loaded ad from onAdLoaded until onAdShowedFullScreenContent. It is null before the
     * first load, after a failed load and after the ad has shown, and in each of those states
     * show() does nothing.
     */
    private InterstitialAd interstitial;
    /**
     * May stay null. Each callback then catches the resulting NullPointerException and logs it
     * instead of propagating it.
     */
    private AdMobInterstitialEvents events;

    public AdMobInterstitialManager(TriadApplication application, String unitID, String name) {
        super(application, unitID, name, 1);
    }

    public AdMobInterstitialManager(TriadApplication application, String name) {
        super(application, name, 1);
    }

    /**
     * Displays the held ad only if one is loaded and otherwise returns silently. Callers cannot
     * learn from this call whether an ad appeared and must rely on the onShow or onFailedShow
     * events.
     */
    public void show(Activity activity){
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 show(" + activity + ") ");
        if (interstitial != null) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 show(" + activity + ") ");

            interstitial.show(activity);
        }
    }

    /**
     * The callbacks read this field when they fire, not when the load starts. A listener set after
     * init() therefore still receives the later show, dismiss and click events.
     */
    public void setEvents(AdMobInterstitialEvents events) {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 setEvents(" + events + ") ");
        this.events = events;
    }

    public void init() {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 init() ");
        // Each guard returns before any request is made. No callback fires, so the listener hears
        // nothing, not even onFailedLoad.
        if (!enable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 init() ");
            return;
        }
        if (clicklimitEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 2 init() ");
            return;
        }
        if (requestTimeEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 3 init() ");
            return;
        }

        //Request ad

        AdRequest adRequest = getAdRequest(AD_CODE);
        // The load runs asynchronously: init() returns at once and the outcome arrives in one of
        // the two callbacks below. A second init() call before completion starts another load,
        // whose result overwrites interstitial.
        InterstitialAd.load(application, unitID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 init()->onAdLoaded(" + interstitialAd + ") ");
                super.onAdLoaded(interstitialAd);
                // The ad is stored before anything else, so show() can display it even though the
                // listener's onLoaded is only called at the end of this method.
                interstitial = interstitialAd;

                // Records this successful request in the base class state that the
                // requestTimeEnable guard belongs to.
                updateAdRequestTime();
                // A failure while attaching revenue reporting is caught here, so the load reports
                // and the listener callbacks below still run.
                try {
                    interstitial.setOnPaidEventListener(new PaidEvent(yMetrika, AdType.INTERSTITIAL, unitID, interstitial.getResponseInfo()));
                }catch (Exception e){
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                    e.printStackTrace();
                }

                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_loaded", "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 init()->onAdLoaded(" + interstitialAd + ") _loaded");

                // Only the first adapter response goes into the report. When the list is null or
                // empty, responseString stays empty and the event is named with the code,
                // "_response" and responseFormat of the empty string.
                String responseString = "";
                if (interstitial.getResponseInfo().getAdapterResponses() != null && interstitial.getResponseInfo().getAdapterResponses().size() > 0)
                    responseString += interstitial.getResponseInfo().getAdapterResponses().get(0);

                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_response" + responseFormat(responseString), "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 2 init()->onAdLoaded(" + interstitialAd + ") _response" + responseFormat(responseString));

                try {
                    // This is registered after the load reports, so show and dismiss events can
                    // only follow a completed _loaded report.
                    interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 init()->onAdLoaded(" + interstitialAd + ")->setFullScreenContentCallback(" + adError + ") ");
                            super.onAdFailedToShowFullScreenContent(adError);
                            // Clears loadFlag but keeps interstitial, so a later show() will try
                            // the same ad object again.
                            loadFlag = false;

                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_failedshow", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 init()->onAdLoaded(" + interstitialAd + ")->setFullScreenContentCallback(" + adError + ") _failedshow");

                            try {
                                events.onFailedShow();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 2 init()->onAdLoaded(" + interstitialAd + ")->setFullScreenContentCallback(" + adError + ") ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 init()->onAdLoaded(" + interstitialAd + ")->onAdShowedFullScreenContent() ");
                            super.onAdShowedFullScreenContent();
                            // Dropping the reference here stops the same ad from being shown
                            // twice. loadFlag stays true until dismissal.
                            interstitial = null;

                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_show", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 init()->onAdLoaded(" + interstitialAd + ")->onAdShowedFullScreenContent() _show");

                            try {
                                events.onShow();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 2 init()->onAdLoaded(" + interstitialAd + ")->onAdShowedFullScreenContent() ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 init()->onAdLoaded(" + interstitialAd + ")->onAdDismissedFullScreenContent() ");
                            super.onAdDismissedFullScreenContent();
                            // loadFlag is cleared only on dismissal, so while the ad is on screen
                            // the base class still sees a loaded state.
                            loadFlag = false;

                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_dismiss", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 init()->onAdLoaded(" + interstitialAd + ")->onAdDismissedFullScreenContent() _dismiss");

                            try {
                                events.onDismiss();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 2 init()->onAdLoaded(" + interstitialAd + ")->onAdDismissedFullScreenContent() ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 init()->onAdLoaded(" + interstitialAd + ")->onAdImpression() ");
                            super.onAdImpression();

                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_impression", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 init()->onAdLoaded(" + interstitialAd + ")->onAdImpression() _impression");
                            try {
                                events.onImpression();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 2 init()->onAdLoaded(" + interstitialAd + ")->onAdImpression() ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 init()->onAdLoaded(" + interstitialAd + ")->onAdClicked() ");
                            super.onAdClicked();

                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_click", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 init()->onAdLoaded(" + interstitialAd + ")->onAdClicked() _click");

                            // Runs before the listener is notified, so the getClicks() value
                            // passed to onClick reflects the updated click state.
                            updateClickLimit();

                            try {
                                events.onClick(getClicks());
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 2 init()->onAdLoaded(" + interstitialAd + ")->onAdClicked() " + getClicks());
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                    e.printStackTrace();
                }

                try {
                    // loadFlag is set before the listener call inside the try. It stays true even
                    // when events is null and the NullPointerException is caught.
                    loadFlag = true;
                    events.onLoaded();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 3 init()->onAdLoaded(" + interstitialAd + ") ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 0 init()->onAdFailedToLoad(" + loadAdError + ") ");

                // Clearing both fields makes show() a no-op until the next successful load.
                // loadAdError is turned into its string form by concatenation before
                // responseFormat is applied for the report name.
                loadFlag = false;
                interstitial = null;

                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_failedload" + responseFormat(loadAdError + ""), "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 1 init()->onAdFailedToLoad(" + loadAdError + ") _failedload" + responseFormat(loadAdError + ""));

                try {
                    events.onFailedLoad();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "DEBUG 2 init()->onAdFailedToLoad(" + loadAdError + ") ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE],  "EXCEPTION");
                    e.printStackTrace();
                }
            }
        });
    }
}
