// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    private NativeAdOptions() {}

    public static class Builder {
        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
