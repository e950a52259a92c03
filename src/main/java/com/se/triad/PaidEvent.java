/*
 * Attached as the paid-event listener of a loaded ad, it sends each paid event to AppMetrica as
 * "paid_event" with a JSON-like string. The string carries the ad type, unit and response info
 * captured at construction, plus the value in micros, currency code and precision type read from
 * the event.
 */
package com.se.triad;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.yandex.metrica.AdType;

/**
 * Reports each paid event of an ad with its type, unit and value.
 */
public class PaidEvent implements OnPaidEventListener {
    private final YandexMetrikaManager yMetrika;
    private final AdType adType;
    private final String unitID;
    private final ResponseInfo responseInfo;

    public PaidEvent(YandexMetrikaManager yMetrika, AdType adType, String unitID, ResponseInfo responseInfo) {
        this.yMetrika = yMetrika;
        this.adType = adType;
        this.unitID = unitID;
        this.responseInfo = responseInfo;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Values go in as their string form by concatenation; value_micros and precision are
        // unquoted numbers, and a null responseInfo appears as "null".
        yMetrika.reportEvent("paid_event", "{\"ad_type\":\"" + adType + "\", \"unit\":\"" + unitID
                + "\", \"value_micros\":" + adValue.getValueMicros() + ", \"currency\":\"" + adValue.getCurrencyCode()
                + "\", \"precision\":" + adValue.getPrecisionType() + ", \"response\":\"" + responseInfo + "\"}");
    }
}
