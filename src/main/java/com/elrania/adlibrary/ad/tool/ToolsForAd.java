package com.elrania.adlibrary.ad.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small helpers of the ad library: the cached ad config and the fetch-thread switch, kept in
 * SharedPreferences.
 */
public class ToolsForAd {
    private static final String PREFERENCES = "ad_tools";
    private static final String KEY_AD_CONFIG = "ad_config";
    private static final String KEY_FETCH_AD_USE_THREAD = "fetch_ad_use_thread";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Keeps the last config answer of the server, read again at the next start.
     */
    public static void saveAdConfig(Context context, String adConfig) {
        preferences(context).edit().putString(KEY_AD_CONFIG, adConfig).apply();
    }

    /**
     * The cached config answer, "" when there is none.
     */
    public static String getAdConfig(Context context) {
        return preferences(context).getString(KEY_AD_CONFIG, "");
    }

    /**
     * 1 (the default) fetches ads on the calling thread; any other stored value on a background
     * thread.
     */
    public static int getValueForFetchAdUseThread(Context context) {
        return preferences(context).getInt(KEY_FETCH_AD_USE_THREAD, 1);
    }
}
