package ad.util;

import com.dt.client.android.analytics.DTEvent;

/**
 * Analytics events of the ad core, sent through the DT analytics client.
 */
public class AdAnalytics {
    private static final AdAnalytics INSTANCE = new AdAnalytics();

    private AdAnalytics() {
    }

    public static AdAnalytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String category, String action) {
        logEvent(category, action, "");
    }

    public void logEvent(String category, String action, String label) {
        DTEvent.event(category, action, label);
    }
}
