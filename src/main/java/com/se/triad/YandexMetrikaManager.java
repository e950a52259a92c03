package com.se.triad;

import com.yandex.metrica.YandexMetrica;

/**
 * Activates AppMetrica with the given key and sends events to it.
 */
public class YandexMetrikaManager {

    public YandexMetrikaManager(TriadApplication application, String apiKey) {
        YandexMetrica.activate(application, apiKey);
    }

    public void reportEvent(String event) {
        YandexMetrica.reportEvent(event);
    }

    public void reportEvent(String event, String params) {
        YandexMetrica.reportEvent(event, params);
    }
}
