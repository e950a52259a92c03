// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private String adUnitId;
    private NativeAd.OnNativeAdLoadedListener nativeListener;
    private AdListener adListener;

    private AdLoader() {}

    public void loadAd(AdRequest request) {
        FullScreenAd.answer(adUnitId, () -> {
            if (nativeListener != null) nativeListener.onNativeAdLoaded(new NativeAd());
            if (adListener != null) adListener.onAdLoaded();
        }, e -> {
            if (adListener != null) adListener.onAdFailedToLoad(e);
        });
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) { loader.adUnitId = adUnitId; }
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { loader.nativeListener = listener; return this; }
        public Builder withAdListener(AdListener listener) { loader.adListener = listener; return this; }
        /**
         * The options are ignored in this stub, whereas the real builder applies them to the
         * native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public AdLoader build() { return loader; }
    }
}
