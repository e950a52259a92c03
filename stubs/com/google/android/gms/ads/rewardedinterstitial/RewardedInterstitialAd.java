// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * show grants the reward at once; the real ad needs viewing first.
 */
public class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedInterstitialAdLoadCallback callback) {
        answer(adUnitId, () -> callback.onAdLoaded(new RewardedInterstitialAd()), callback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) { present(listener); }
}
