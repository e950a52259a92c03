/*
 * Native-ad callbacks; onLoaded, onShow, onDismiss and onClick are required, and the others are
 * optional.
 */
package com.se.triad.managers.admob;

public interface AdMobNativeEvents {
    void onLoaded();

    default void onFailedLoad() {
    }

    void onShow();

    void onDismiss();

    default void onImpression() {
    }

    void onClick(int count);
}
