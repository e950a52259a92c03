/*
 * Creates the AppMetrica manager before the app-open manager, because each Manager reads
 * getYandexMetrika() in its constructor and would otherwise hold null.
 */
package com.zenridor.videosfplayer;

import com.se.triad.TriadApplication;
import com.se.triad.YandexMetrikaManager;
import com.se.triad.managers.admob.AdMobAppOpenManager;

public class MyApplication extends TriadApplication {

    public AdMobAppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        yandexMetrika = new YandexMetrikaManager(this, BuildConfig.YANDEX_METRIKA_ID);
        appOpenManager = new AdMobAppOpenManager(this, "placement app open");
    }
}
