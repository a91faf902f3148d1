package com.elrania.adlibrary.utils;

import android.content.Context;
import android.util.SparseArray;

import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.adConfig.AdConfigManager;

/**
 * Starts the ad config and gives VideoInterstitialConfig its defaults. Every provider type of the
 * two fallback lists gets a default placement id, so a first start without a config still builds
 * every instance (an instance whose init throws would stop the whole manager).
 */
public class VideoInterstitialConfigManager {
    private static final int[] FALLBACK_AD_TYPES = {118, 1237, 327, 110, 36, 6, 28, 1236, 326, 111, 1239, 1256};
    /**
     * IronSource app key (a placeholder: put the game's own key here).
     */
    private static final String IRONSOURCE_APP_KEY = "IRONSOURCE_APP_KEY";

    public static void initVideoInterstitialConfig(String countryCode, String appType, Context context, boolean testMode) {
        AdConfigManager.Companion.getInstance().initAdConfig(context, countryCode, appType, testMode);

        SparseArray<String> appIds = new SparseArray<>();
        String unityGameId = AdConfigManager.Companion.getInstance().getUnityAdsGameID();
        appIds.put(326, unityGameId);
        appIds.put(327, unityGameId);
        appIds.put(6, IRONSOURCE_APP_KEY);
        appIds.put(1256, IRONSOURCE_APP_KEY);
        VideoInterstitialConfig.getInstance().setDefaultAppIdMap(appIds);

        SparseArray<String> placementIds = new SparseArray<>();
        for (int adType : FALLBACK_AD_TYPES) {
            placementIds.put(adType, "default_placement_" + adType);
        }
        VideoInterstitialConfig.getInstance().setDefaultPlacementId(placementIds);
    }
}
