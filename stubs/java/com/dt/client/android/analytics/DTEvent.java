/*
 * Stand-in for the DT analytics client (com.dt.client.android.analytics): a small working
 * replacement, not the real library. Events wait in a queue and go out as one JSON POST to the push
 * URL once the queue holds setPushLimitNum events, or every setPushTime minutes; eventSendNow sends
 * at once. Before DTEventManager.Builder.start() events only wait.
 */
package com.dt.client.android.analytics;

import java.util.Map;

import org.json.JSONObject;

public class DTEvent {

    public static void event(String category, String action, String label) {
        event(category, action, label, 0L, null);
    }

    public static void event(String category, String action, String label, long value, Map extParams) {
        DTEventManager.add(build(category, action, label, value, extParams), false);
    }

    public static void eventSendNow(String category, String action, String label, long value, Map extParams) {
        DTEventManager.add(build(category, action, label, value, extParams), true);
    }

    private static JSONObject build(String category, String action, String label, long value, Map extParams) {
        JSONObject event = new JSONObject();
        try {
            event.put("category", category);
            event.put("action", action);
            event.put("label", label);
            event.put("value", value);
            event.put("time", System.currentTimeMillis());
            if (extParams != null) {
                event.put("ext", new JSONObject(extParams));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return event;
    }
}
