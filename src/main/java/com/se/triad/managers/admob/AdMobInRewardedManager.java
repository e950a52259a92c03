/*
 * Loads and shows a Google Mobile Ads rewarded interstitial, turning each step of its life into a
 * Yandex report and a call on an optional AdMobInRewardedEvents listener. init() asks for an ad
 * unless one of the inherited enable, click-limit or request-time flags blocks it. On success, the
 * load callback stores the ad, attaches the paid-event and full-screen callbacks, sets loadFlag
 * and signals onLoaded. show() either displays the stored ad and records the reward it grants, or
 * reports that nothing is ready. The stored ad is cleared once it is shown or a load fails, so
 * init() has to run again before the next show.
 */
package com.se.triad.managers.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.se.triad.Manager;
import com.se.triad.PaidEvent;
import com.se.triad.TriadApplication;
import com.yandex.metrica.AdType;

public class AdMobInRewardedManager extends Manager {

    /**
     * The most recently loaded ad, which show() tests for readiness; it is null until a load
     * succeeds, and set back to null when the ad starts showing, is dismissed or a load fails.
     */
    private RewardedInterstitialAd rewardedInterstitial;
    /**
     * Optional listener. Every call on it sits in a try that catches NullPointerException, so
     * leaving it unset only logs an exception instead of crashing the callback.
     */
    private AdMobInRewardedEvents events;

    /**
     * Zero until setEvents resets it to -1. After that it holds the amount from the last earned
     * reward and is not cleared between ads.
     */
    private int rewardAmount;
    /**
     * Null until the first reward arrives, then the type of the last reward.
     */
    private String rewardType;

    /**
     * Passes the fixed value 5 to Manager without an explicit unit ID, so unitID is whatever
     * Manager sets.
     */
    public AdMobInRewardedManager(TriadApplication application, String name) {
        super(application, name, 5);
    }
    /**
     * Same as the other constructor, but hands the given unit ID to Manager.
     */
    public AdMobInRewardedManager(TriadApplication application, String unitID, String name) {
        super(application, unitID, name, 5);
    }

    /**
     * Besides storing the listener, this resets rewardAmount to -1, so -1 reads as "no reward
     * since the listener was set".
     */
    public void setEvents(AdMobInRewardedEvents events) {
        this.log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 setEvents(" + events + ") ");
        this.events = events;
        this.rewardAmount = -1;
    }

    /**
     * Each guard below returns before any request, logging its own DEBUG number. Otherwise the
     * load is asynchronous: init() returns at once and the outcome arrives through the callback.
     */
    public void init() {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init() ");
        if (! enable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init() ");
            return;
        }
        if (clicklimitEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init() ");
            return;
        }
        if (requestTimeEnable) {
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 3 init() ");
            return;
        }
        // The load uses the application context rather than an activity; an activity is only
        // needed later, in show().
        RewardedInterstitialAd.load(application, unitID, getAdRequest(AD_CODE), new RewardedInterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                super.onAdLoaded(ad);
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + ad + ") ");
                // Records the time of this successful load; the failure path never calls it.
                updateAdRequestTime();
                rewardedInterstitial = ad;
                try {
                    // Wrapped in its own try, so an exception while building PaidEvent is logged
                    // and the rest of the setup still runs.
                    rewardedInterstitial.setOnPaidEventListener(new PaidEvent(yMetrika, AdType.REWARDED, unitID, rewardedInterstitial.getResponseInfo()));
                } catch (Exception e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                    e.printStackTrace();
                }
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_loaded", "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + ad + ") _loaded");
                // The report carries the first adapter response, or an empty string when the list
                // is null or empty, passed through responseFormat.
                String response = "";
                if (rewardedInterstitial.getResponseInfo().getAdapterResponses() != null && rewardedInterstitial.getResponseInfo().getAdapterResponses().size() > 0) {
                    response += rewardedInterstitial.getResponseInfo().getAdapterResponses().get(0);
                }
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_response" + responseFormat(response), "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + ad + ") _response" + responseFormat(response));
                try {
                    // Each handler below reports an event suffix and then notifies the listener,
                    // each guarded the same way against a null listener.
                    rewardedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + ad + ")->onAdShowedFullScreenContent() ");
                            // Cleared the moment the ad appears, so a second show() call during
                            // display goes to the not-ready branch instead of reusing the consumed
                            // ad.
                            rewardedInterstitial = null;
                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_show", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + ad + ")->onAdShowedFullScreenContent() _show");
                            try {
                                events.onShow();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + ad + ")->onAdShowedFullScreenContent() ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + ad +")->setFullScreenContentCallback(" + error + ") ");
                            super.onAdFailedToShowFullScreenContent(error);
                            // Only loadFlag drops here; rewardedInterstitial is left as it was, so
                            // the ad object is still stored after a failed show.
                            loadFlag = false;
                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_failedshow", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + ad +")->setFullScreenContentCallback(" + error + ") _failedshow");
                            try {
                                events.onFailedShow();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + ad +")->setFullScreenContentCallback(" + error + ") ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + ad + ")->onAdDismissedFullScreenContent() ");
                            super.onAdDismissedFullScreenContent();
                            // The dismiss path clears both loadFlag and, after the listener runs,
                            // the stored ad.
                            loadFlag = false;
                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_dismiss", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + ad + ")->onAdDismissedFullScreenContent() _dismiss");
                            try {
                                events.onDismiss();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + ad + ")->onAdDismissedFullScreenContent() ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                                e.printStackTrace();
                            }
                            rewardedInterstitial = null;
                        }
                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + ad + ")->onAdImpression() ");
                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_impression", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + ad + ")->onAdImpression() _impression");
                            try {
                                events.onImpression();
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + ad + ")->onAdImpression() ");
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + ad + ")->onAdClicked() ");
                            super.onAdClicked();
                            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_click", "");
                            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + ad + ")->onAdClicked() _click");
                            // The click limit is updated before the listener call, so the count
                            // passed to onClick is read after this click is recorded.
                            updateClickLimit();
                            try {
                                events.onClick(getClicks());
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + ad + ")->onAdClicked() " + getClicks());
                            } catch (NullPointerException e) {
                                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                    e.printStackTrace();
                }
                try {
                    // The flag is set before the listener call, so it stays true even when events
                    // is null and the call throws.
                    loadFlag = true;
                    events.onLoaded();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 3 init()->onAdLoaded(" + ad + ") ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError ad) {
                super.onAdFailedToLoad(ad);
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdFailedToLoad(" + ad + ") ");
                // A failed load leaves nothing to show, and the error text becomes part of the
                // failedload report key.
                rewardedInterstitial = null;
                loadFlag = false;
                sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_failedload" + responseFormat("" + ad), "");
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdFailedToLoad(" + ad + ") _failedload" + responseFormat("" + ad));
                try {
                    events.onFailedLoad();
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdFailedToLoad(" + ad + ") ");
                } catch (NullPointerException e) {
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only useful after onLoaded. A call before that, or after the ad was shown or failed to load,
     * takes the else branch.
     */
    public void show(Activity activity){
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->show(" + activity + ") ");
        if (rewardedInterstitial != null) {
            rewardedInterstitial.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_rewardready", "");
                    log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->show(" + activity + ")->onUserEarnedReward(" + rewardItem + ") _rewardready");
                    // Both fields are stored before the listener runs, so a listener that calls
                    // getRewardAmount or getRewardType sees the new values.
                    rewardAmount = rewardItem.getAmount();
                    rewardType = rewardItem.getType();
                    try {
                        events.onUserEarnedReward(rewardAmount, rewardType);
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->show(" + activity + ")->onUserEarnedReward(" + rewardItem + ") ");
                    } catch (NullPointerException e) {
                        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Reports rewardnotready and calls onUserRewardNotReady instead of showing anything.
            sendYandexReport(AdMobSet.AD_CODE_STRING[AD_CODE] + "_rewardnotready", "");
            log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->show(" + activity + ") _rewardnotready");
            try {
                events.onUserRewardNotReady();
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->show(" + activity + ") ");
            } catch (NullPointerException e) {
                log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "EXCEPTION");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 after setEvents until a reward arrives; otherwise it returns the last reward's
     * amount, which may come from an earlier ad.
     */
    public int getRewardAmount() {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->getRewardAmount() ");
        return rewardAmount;
    }

    /**
     * Returns null until a reward has been earned, then the type of the last reward.
     */
    public String getRewardType() {
        log.debug(AdMobSet.AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->getRewardType() ");
        return rewardType;
    }
}
