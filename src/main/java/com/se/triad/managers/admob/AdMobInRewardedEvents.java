package com.se.triad.managers.admob;

/**
 * A rewarded interstitial reports the same events as a rewarded ad.
 */
public interface AdMobInRewardedEvents extends AdMobRewardedEvents {
}
