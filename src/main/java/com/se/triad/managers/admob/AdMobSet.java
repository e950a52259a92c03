package com.se.triad.managers.admob;

/**
 * Names of the ad types by AD_CODE, used in reports, logs and the stored gates; index 6 names the
 * lifecycle reports of AdMobAppOpenManager.
 */
public class AdMobSet {
    public static final String[] AD_CODE_STRING = {"app_open", "interstitial", "banner", "native",
            "rewarded", "rewarded_interstitial", "app_lifecycle"};
}
