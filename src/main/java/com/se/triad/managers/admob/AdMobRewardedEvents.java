/*
 * Rewarded-ad callbacks, each defaulting to nothing; onUserEarnedReward passes the reward amount
 * and type, and onUserRewardNotReady fires when a show finds no ad loaded.
 */
package com.se.triad.managers.admob;

public interface AdMobRewardedEvents {
    default void onLoaded() {
    }

    default void onFailedLoad() {
    }

    default void onShow() {
    }

    default void onFailedShow() {
    }

    default void onDismiss() {
    }

    default void onImpression() {
    }

    default void onClick(int count) {
    }

    default void onUserEarnedReward(int amount, String type) {
    }

    default void onUserRewardNotReady() {
    }
}
