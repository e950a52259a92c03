/*
 * Interstitial callbacks; onShow, onDismiss and onClick(count) are required, and the rest default
 * to doing nothing.
 */
package com.se.triad.managers.admob;

public interface AdMobInterstitialEvents {
    default void onLoaded() {
    }

    default void onFailedLoad() {
    }

    void onShow();

    default void onFailedShow() {
    }

    void onDismiss();

    default void onImpression() {
    }

    void onClick(int count);
}
