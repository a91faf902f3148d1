// Stand-in for the Adjust attribution SDK: not the real library. Nothing is sent anywhere.
// It keeps every event given to trackEvent in trackedEvents (tests read it), reports fixed ids
// (adid, Google ad id; no Amazon ad id, as on a non-Amazon device) and, after onCreate, reports
// an organic attribution to the attribution changed listener of the config, on the main Looper.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final String ADID = "0123456789abcdef0123456789abcdef";
    public static final String GOOGLE_AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /** Every event given to trackEvent, in order. */
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    private static AdjustAttribution attribution;

    public static void onCreate(AdjustConfig config) {
        attribution = new AdjustAttribution("organic", "Organic", "Organic", ADID);
        OnAttributionChangedListener listener = config.attributionChangedListener;
        if (listener != null) {
            AdjustAttribution reported = attribution;
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionChanged(reported));
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGoogleAdIdRead(GOOGLE_AD_ID));
    }

    public static String getAmazonAdId(Context context) {
        return null;
    }

    public static String getAdid() {
        return attribution == null ? null : ADID;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }
}
