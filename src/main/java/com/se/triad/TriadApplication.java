package com.se.triad;

import android.app.Application;

/**
 * Application base of apps that use the ad managers: it holds the analytics manager that they and
 * the app's screens report through. The app makes it in onCreate, before any ad manager.
 */
public class TriadApplication extends Application {

    protected YandexMetrikaManager yandexMetrika;

    public YandexMetrikaManager getYandexMetrika() {
        return yandexMetrika;
    }
}
