package com.elrania.adlibrary.utils;

import com.dt.client.android.analytics.DTEvent;
import com.elrania.adlibrary.adConfig.AdConfigManager;

/**
 * Analytics events of the ad strategies, sent through DTEvent with the game level as extra data.
 */
public class EventConstant {

    public static void event(String category, String action, String label) {
        DTEvent.event(category, action, label, 0L, AdConfigManager.Companion.getInstance().getGameLevelMap());
    }

    /**
     * Example: provider 28 at position 0 with placement "p1" gives "28_0_p1".
     */
    public static String makeInterstitialLabel(int adProviderType, int adPosition, String placementId) {
        return adProviderType + "_" + adPosition + "_" + placementId;
    }
}
