/*
 * Thin wrappers that build ad event labels and send events through DTEvent. One path tags the
 * event as a video offer.
 */
package me.dt.nativeadlibary.util;

import com.dt.client.android.analytics.DTEvent;

import java.util.HashMap;
import java.util.Map;

public class AdAnalytics {

    public static String buildAdKey(int adType, String adPosition) {
        // For example, buildAdKey(112, "3") returns "adType112_adPos3".
        return "adType" + adType + "_adPos" + adPosition;
    }

    private static void sendVideoOfferEvent(String category, String action, String label) {
        Map custDims = new HashMap<>();
        custDims.put("tag", "video_offer");
        // Unlike sendEvent, this passes a value of 0 and a "tag" custom dimension.
        DTEvent.event(category, action, label, 0L, custDims);
    }

    public static void sendEvent(String category, String action, String label) {
        DTEvent.event(category, action, label);
    }

    public static void sendEventWithVideoFlag(String category, String action, String label, boolean isVideo) {
        if (isVideo)
            sendVideoOfferEvent(category, action, label);
        else
            sendEvent(category, action, label);
    }
}
