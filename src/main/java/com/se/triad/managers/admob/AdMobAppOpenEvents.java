/*
 * Callbacks of the app-open manager; onShow, onDismiss, onImpression and onClick must be
 * implemented, while the load and failure callbacks are optional.
 */
package com.se.triad.managers.admob;

public interface AdMobAppOpenEvents {
    default void onLoaded() {
    }

    default void onFailedLoad() {
    }

    default void onStartLoad() {
    }

    void onShow();

    default void onFailedShow() {
    }

    void onDismiss();

    void onImpression();

    void onClick(int count);
}
