// Stand-in for AppMetrica (its served versions lack AdType): writes each event to the device log; see README.
package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

public final class YandexMetrica {
    public static final String TAG = "AppMetrica";

    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
        Log.i(TAG, "activate " + apiKey);
    }

    public static void reportEvent(String name) {
        Log.i(TAG, name);
    }

    public static void reportEvent(String name, String params) {
        Log.i(TAG, name + " " + params);
    }
}
