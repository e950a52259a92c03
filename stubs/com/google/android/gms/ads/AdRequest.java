// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
