/*
 * Callbacks of a banner manager; each has an empty default, so a listener overrides only the ones
 * it needs.
 */
package com.se.triad.managers.admob;

public interface AdMobBannerEvents {
    default void onLoaded() {
    }

    default void onFailedLoad() {
    }

    default void onShow() {
    }

    default void onDismiss() {
    }

    default void onImpression() {
    }

    default void onClick(int count) {
    }
}
