// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Drops the ad size and paid-event listener; the real AdView reports paid events.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) {}
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) {}
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }

    public void loadAd(AdRequest request) {
        FullScreenAd.answer(adUnitId, () -> {
            if (adListener != null) adListener.onAdLoaded();
        }, e -> {
            if (adListener != null) adListener.onAdFailedToLoad(e);
        });
    }
}
