package com.elrania.adlibrary.ad.tool;

import android.util.Log;

/**
 * GDPR handling of the ad SDKs.
 */
public class GdprManager {
    private static final String TAG = "GdprManager";
    private static final GdprManager INSTANCE = new GdprManager();

    private GdprManager() {
    }

    public static GdprManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called after MoPub starts up. The MoPub stand-in has no consent manager, so this only logs.
     */
    public void setMopubGdprEnable() {
        Log.i(TAG, "setMopubGdprEnable");
    }
}
