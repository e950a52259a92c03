// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.util.function.Consumer;

/**
 * Fires the shown, impression, paid, reward and dismissed events in one main-thread post without
 * showing anything, unlike real ads, which dismiss only when closed.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (paidListener != null) paidListener.onPaidEvent(new AdValue());
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem());
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    protected static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(1, "Ad unit id is empty", "com.google.android.gms.ads"));
            } else {
                loaded.run();
            }
        });
    }
}
