/*
 * Loads and shows one rewarded ad at a time through the Google Mobile Ads SDK, reports each
 * lifecycle step to the shared Manager reporting helper, and forwards each step to an optional
 * AdMobRewardedEvents listener. The usual order is setEvents(), then init() to request an ad, then
 * show() once onLoaded has fired. The loaded ad is kept in a field between the load callback and
 * show(), and is cleared when the ad is shown or dismissed. Nothing here starts a new load after
 * the ad is used, so the caller must call init() again for the next ad.
 */
package com.se.triad.managers.admob;

import static com.se.triad.managers.admob.AdMobSet.AD_CODE_STRING;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.se.triad.Manager;
import com.se.triad.PaidEvent;
import com.se.triad.TriadApplication;
import com.yandex.metrica.AdType;

/**
 * Uses several fields from Manager: enable, clicklimitEnable, requestTimeEnable, loadFlag, unitID,
 * application and yMetrika. Each report and log tag is prefixed with AD_CODE_STRING[AD_CODE].
 */
public class AdMobRewardedManager extends Manager {

    /**
     * Holds the ad from onAdLoaded until it is shown or dismissed. While it is null, show() takes
     * the not-ready branch.
     */
    private RewardedAd rewarded;
    /**
     * Listener that may never be set. Every call to it is wrapped in a NullPointerException catch,
     * so a missing listener is only logged and the rest of the callback still runs.
     */
    private AdMobRewardedEvents events;
    /**
     * Starts at 0 and is reset to -1 by setEvents(). It is overwritten only when the SDK reports
     * an earned reward.
     */
    private int rewardAmount;
    /**
     * Stays null until the first reward arrives. setEvents() does not reset it, so it can still
     * hold the type from an earlier reward.
     */
    private String rewardType;

    /**
     * The two constructors differ only in whether a unit ID is handed to Manager. Both pass the
     * same fixed value 4.
     */
    public AdMobRewardedManager(TriadApplication application, String unitID, String name){
        super(application, unitID, name, 4);
    }

    public AdMobRewardedManager(TriadApplication application, String name) {
        super(application, name, 4);
    }

    /**
     * Replaces the listener and resets rewardAmount to -1, which lets a caller tell "no reward
     * yet" apart from any amount the SDK reports.
     */
    public void setEvents(AdMobRewardedEvents events){
        log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 setEvents(" + events + ") ");
        this.events = events;
        rewardAmount = -1;
    }

    /**
     * Requests one ad. It does nothing if the manager is disabled, or if either the click-limit
     * flag or the request-time flag is set. The result arrives asynchronously in one of the two
     * callbacks below.
     */
    public void init(){
        log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init() ");
        if(!enable) {
            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init() ");
            return;
        }
        if(clicklimitEnable) {
            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init() ");
            return;
        }
        if(requestTimeEnable) {
            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 3 init() ");
            return;
        }
        RewardedAd.load(application, unitID, getAdRequest(AD_CODE), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError e) {
                super.onAdFailedToLoad(e);
                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdFailedToLoad(" + e + ") ");
                rewarded = null;
                loadFlag = false;

                sendYandexReport(AD_CODE_STRING[AD_CODE] + "_failedload" + responseFormat(""+e), "");   //load
                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdFailedToLoad(" + e + ") " + "_failedload" + responseFormat(""+e));

                try{
                    events.onFailedLoad();
                    log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdFailedToLoad(" + e + ") ");
                } catch (NullPointerException minorE) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); minorE.printStackTrace(); }
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + rewardedAd + ") ");
                updateAdRequestTime();
                rewarded = rewardedAd;

                try {
                    // Revenue reporting is attached to this ad object. Any exception here is
                    // caught, so a reporting problem does not stop the ad from being used.
                    rewarded.setOnPaidEventListener(new PaidEvent(yMetrika, AdType.REWARDED, unitID, rewarded.getResponseInfo()));
                } catch (Exception e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }

                sendYandexReport(AD_CODE_STRING[AD_CODE] + "_loaded", ""); //load
                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + rewardedAd + ") " + "_loaded");

                // The response report uses only the first adapter response. When the list is null
                // or empty, an empty string is formatted instead, for example "_response" plus
                // responseFormat("").
                String response = "";
                if(rewarded.getResponseInfo().getAdapterResponses() != null && rewardedAd.getResponseInfo().getAdapterResponses().size() > 0) response += rewardedAd.getResponseInfo().getAdapterResponses().get(0);

                sendYandexReport(AD_CODE_STRING[AD_CODE] + "_response" + responseFormat(response), ""); //  response
                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + rewarded + ") " + "_response" + responseFormat(response));

                try {
                    // The full-screen callback is attached once per loaded ad, so it covers only
                    // this ad.
                    rewarded.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + rewardedAd + ")->onAdShowedFullScreenContent() ");
                            rewarded = null;

                            sendYandexReport(AD_CODE_STRING[AD_CODE] + "_show", ""); //show
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + rewardedAd + ")->onAdShowedFullScreenContent() " + "_show");

                            try{
                                events.onShow();
                                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + rewardedAd + ")->onAdShowedFullScreenContent() ");
                            } catch (NullPointerException e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + rewardedAd + ")->onAdFailedToShowFullScreenContent(" + e + ") ");
                            super.onAdFailedToShowFullScreenContent(e);
                            loadFlag = false;

                            sendYandexReport(AD_CODE_STRING[AD_CODE] + "_failedshow", ""); //failedshow
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + rewardedAd + ")->onAdFailedToShowFullScreenContent(" + e + ") " + "_failedshow");

                            try{
                                events.onFailedShow();
                                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + rewardedAd + ")->onAdFailedToShowFullScreenContent(" + e + ") ");
                            } catch (NullPointerException f) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); f.printStackTrace(); }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + rewardedAd + ")->onAdDismissedFullScreenContent() ");
                            super.onAdDismissedFullScreenContent();
                            loadFlag = false;

                            sendYandexReport(AD_CODE_STRING[AD_CODE] + "_dismiss", "");
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + rewardedAd + ")->onAdDismissedFullScreenContent() " + "_dismiss");

                            try{
                                events.onDismiss();
                                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + rewardedAd + ")->onAdDismissedFullScreenContent() ");
                            } catch (NullPointerException e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }
                            rewarded = null;

                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + rewardedAd + ")->onAdImpression() ");

                            sendYandexReport(AD_CODE_STRING[AD_CODE] + "_impression", ""); //impression
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + rewardedAd + ")->onAdImpression() " + "_impression");

                            try {
                                events.onImpression();
                                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + rewardedAd + ")->onAdImpression() ");
                            } catch (NullPointerException e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }

                        }

                        @Override
                        public void onAdClicked() {
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->onAdLoaded(" + rewardedAd + ")->onAdClicked() ");
                            super.onAdClicked();

                            sendYandexReport(AD_CODE_STRING[AD_CODE] + "_click", ""); //click
                            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->onAdLoaded(" + rewardedAd + ")->onAdClicked() " + "_click");

                            updateClickLimit();
                            try {
                                events.onClick(getClicks());
                                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + rewardedAd + ")->onAdClicked() " + getClicks());
                            } catch (NullPointerException e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }



                        }
                    });

                } catch (NullPointerException e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }

                // loadFlag is set inside the try but before the listener call, so it becomes true
                // even when events is null and the call throws.
                try {
                    loadFlag = true;
                    events.onLoaded();
                    log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->onAdLoaded(" + rewardedAd + ") ");
                } catch (NullPointerException e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }
            }
        });
    }

    /**
     * The reward callback is separate from the full-screen callback. It fires only when the SDK
     * decides the user earned the reward, which can be after onShow and independent of dismissal.
     */
    public void show(Activity activity){
        log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->show(" + activity + ") ");
        if (rewarded != null)
            rewarded.show(activity, new OnUserEarnedRewardListener() {
                @Override public void onUserEarnedReward(@NonNull RewardItem item) {

                    sendYandexReport(AD_CODE_STRING[AD_CODE] + "_rewardready", ""); //rewardready
                    log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->show(" + activity + ")->onUserEarnedReward(" + item + ") " + "_rewardready");

                    // Amount and type are stored before the listener is called, so the getters
                    // already return the new values inside onUserEarnedReward.
                    rewardAmount = item.getAmount();
                    rewardType = item.getType();

                    try{
                        events.onUserEarnedReward(rewardAmount, rewardType);
                        log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->show(" + activity + ")->onUserEarnedReward(" + item + ") ");
                    } catch (NullPointerException e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }
                }
            });
        else{
            // Taken before any load has succeeded, after a failed load, or after the ad has
            // already been shown or dismissed.
            sendYandexReport(AD_CODE_STRING[AD_CODE] + "_rewardnotready", ""); //rewardnotready
            log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 1 init()->show(" + activity + ") " + "_rewardnotready");

            try{
                events.onUserRewardNotReady();
                log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 2 init()->show(" + activity + ") ");
            } catch (NullPointerException e) { log.debug(AD_CODE_STRING[AD_CODE], "EXCEPTION"); e.printStackTrace(); }
        }

    }

    /**
     * Returns -1 after setEvents() until a reward arrives. Otherwise it returns the amount from
     * the most recent reward, which is not cleared when a new ad loads.
     */
    public int getRewardAmount(){
        log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->getRewardAmount() ");
        return rewardAmount;
    }

    /**
     * Returns null until the first reward arrives. After that it returns the type from the most
     * recent reward.
     */
    public String getRewardType(){
        log.debug(AD_CODE_STRING[AD_CODE], "DEBUG 0 init()->getRewardType() ");
        return rewardType;
    }

}
