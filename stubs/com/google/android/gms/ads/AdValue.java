// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads;

// The stand-in's ads earn nothing: every paid event carries zero.
public class AdValue {
    AdValue() {}
    public long getValueMicros() { return 0; }
    public String getCurrencyCode() { return "USD"; }
    public int getPrecisionType() { return 0; }
}
