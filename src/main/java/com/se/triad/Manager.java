package com.se.triad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.se.triad.managers.admob.AdMobSet;

/**
 * Base of the ad managers: the ad unit, the reports, and the gates that decide whether a manager
 * may load. The click limit and the request time are kept per ad type in SharedPreferences, so
 * they hold across restarts and across managers of that type.
 */
public class Manager {
    /**
     * The app's ad unit string for each AD_CODE; 0 where the app has none, which leaves the unit
     * empty.
     */
    private static final int[] AD_UNITS = {R.string.APP_OPEN_AD_UNIT, R.string.INTER_AD_UNIT, 0,
            R.string.NATIVE_AD_UNIT, 0, 0};

    protected final TriadApplication application;
    protected final String unitID;
    protected final int AD_CODE;
    protected final DebugLog log = new DebugLog();
    protected final YandexMetrikaManager yMetrika;
    protected boolean enable;
    protected boolean loadFlag;
    protected boolean clicklimitEnable;
    protected boolean requestTimeEnable;
    protected boolean requestTimeFlag;

    private final String name;
    private final SharedPreferences prefs;
    private boolean responseMetrika = true;
    private int clickLimit;
    private long clickPeriod;
    private long requestTime;

    /**
     * name is the placement that goes with the reports; the ad unit is the app's for this ad type.
     */
    public Manager(TriadApplication application, String name, int code) {
        this(application, AD_UNITS[code] == 0 ? "" : application.getString(AD_UNITS[code]), name, code);
    }

    public Manager(TriadApplication application, String unitID, String name, int code) {
        this.application = application;
        this.unitID = unitID;
        this.name = name;
        this.AD_CODE = code;
        this.yMetrika = application.getYandexMetrika();
        this.prefs = application.getSharedPreferences("triad_" + AdMobSet.AD_CODE_STRING[code], Context.MODE_PRIVATE);
    }

    public void enable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isLoaded() {
        return loadFlag;
    }

    /**
     * After `clicks` ad clicks within `seconds`, nothing loads until that period is over.
     */
    public void setClickLimit(int clicks, int seconds) {
        clickLimit = clicks;
        clickPeriod = seconds * 1000L;
        checkGates();
    }

    public boolean isClickLimit() {
        return clickLimit > 0 && getClicks() >= clickLimit;
    }

    /**
     * Clicks counted in the current period; 0 once it is over.
     */
    public int getClicks() {
        long start = prefs.getLong("clickStart", 0);
        return System.currentTimeMillis() - start < clickPeriod ? prefs.getInt("clicks", 0) : 0;
    }

    /**
     * Counts one ad click; the first click after a period starts a new one.
     */
    public void updateClickLimit() {
        int clicks = getClicks();
        SharedPreferences.Editor editor = prefs.edit().putInt("clicks", clicks + 1);
        if (clicks == 0) editor.putLong("clickStart", System.currentTimeMillis());
        editor.apply();
        checkGates();
    }

    /**
     * No new load within `seconds` of the last filled one.
     */
    public void setAdRequestTime(int seconds) {
        requestTimeFlag = true;
        requestTime = seconds * 1000L;
        checkGates();
    }

    public boolean isAdRequestTime() {
        return System.currentTimeMillis() - prefs.getLong("requestTime", 0) < requestTime;
    }

    /**
     * Stamps a filled load.
     */
    public void updateAdRequestTime() {
        prefs.edit().putLong("requestTime", System.currentTimeMillis()).apply();
    }

    private void checkGates() {
        clicklimitEnable = isClickLimit();
        requestTimeEnable = isAdRequestTime();
    }

    public AdRequest getAdRequest(int code) {
        return new AdRequest.Builder().build();
    }

    public void responseMetrika(boolean enable) {
        responseMetrika = enable;
    }

    public void sendYandexReport(String event, String params) {
        if (responseMetrika) {
            yMetrika.reportEvent(event, "{\"name\":\"" + name + "\", \"params\":\"" + params + "\"}");
        }
    }

    /**
     * Appends an ad response or error to a report name; nothing when it is empty.
     */
    public String responseFormat(String response) {
        return response.isEmpty() ? "" : "_" + response;
    }

    public void logEnable(boolean enable) {
        log.enabled = enable;
    }

    /**
     * Debug log of a manager; prints only after logEnable(true).
     */
    protected static class DebugLog {
        private boolean enabled;

        public void debug(String tag, String message) {
            if (enabled) Log.d(tag, message);
        }
    }
}
