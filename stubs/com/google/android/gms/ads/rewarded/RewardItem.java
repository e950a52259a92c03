// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads.rewarded;

// The stand-in grants one fixed reward per show.
public class RewardItem {
    public int getAmount() { return 1; }
    public String getType() { return "reward"; }
}
