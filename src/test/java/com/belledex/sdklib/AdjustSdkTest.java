/*
 * Checks the Adjust bridge: initSdk must report the attribution to the script once, and the track
 * calls must hand events to Adjust, read back from its static trackedEvents list.
 */
package com.belledex.sdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class AdjustSdkTest extends BridgeTest {
    @After
    public void forgetEvents() {
        // trackedEvents is static, so one test's events would otherwise reach the next.
        Adjust.trackedEvents.clear();
    }

    @Test
    public void attributionIdsAndEventsReachTheScriptAndAdjust() throws Exception {
        adjustSdk.initSdk("app-token", "sandbox");
        List<String> heard = heard();
        assertEquals(1, heard.size());
        String call = heard.get(0);
        assertTrue(call, call.startsWith("adjustSdk.onAttributionChanged(\"") && call.endsWith("\")"));
        // Wrapping the argument in brackets lets JSONArray parse the quoted literal and undo its
        // escaping.
        String json = new JSONArray("[" + call.substring(call.indexOf('(') + 1, call.length() - 1) + "]").getString(0);
        assertEquals("Organic", new JSONObject(json).getString("network"));
        assertEquals(json, adjustSdk.getAttribution());
        assertEquals(Adjust.GOOGLE_AD_ID, adjustSdk.getGoogleAdid());

        adjustSdk.trackEvent("level", "{\"lv\":3,\"mode\":\"hard\"}");
        adjustSdk.trackPartnerEvent("share", "{\"to\":\"friend\"}");
        adjustSdk.trackRevenue("buy", "", 0.99f, "USD", "order-1");
        // Malformed parameters still produce an event, with no callback parameters.
        adjustSdk.trackEvent("bad", "{not json");
        List<AdjustEvent> events = Adjust.trackedEvents;
        assertEquals(4, events.size());
        assertEquals("level", events.get(0).eventToken);
        assertEquals("{lv=3, mode=hard}", events.get(0).callbackParameters.toString());
        assertEquals(Collections.singletonMap("to", "friend"), events.get(1).partnerParameters);
        // 0.99f widens to about 0.9900000095, hence the 1e-6 tolerance.
        assertEquals(0.99, events.get(2).revenue, 1e-6);
        assertEquals("USD", events.get(2).currency);
        assertEquals("order-1", events.get(2).orderId);
        assertTrue(events.get(3).callbackParameters.isEmpty());
    }
}
