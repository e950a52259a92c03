// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

// A blank native ad: it has no assets, so every asset getter returns null.
public class NativeAd {
    public Object getMediaContent() { return null; }
    public String getHeadline() { return null; }
    public Image getIcon() { return null; }
    public String getBody() { return null; }
    public String getCallToAction() { return null; }
    public Double getStarRating() { return null; }
    public String getPrice() { return null; }
    public String getStore() { return null; }
    public String getAdvertiser() { return null; }
    public void setOnPaidEventListener(OnPaidEventListener listener) {}
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
