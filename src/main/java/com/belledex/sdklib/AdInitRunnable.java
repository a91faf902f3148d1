/*
 * Sets up the reward video, interstitial and native ad libraries in one pass, using the given
 * tzAdSdk for the context and listeners. Video and interstitial settings are loaded first, from
 * the country code, appType and testMode. Then each strategy singleton is initialised, wired to
 * one of the sdk's listeners and asked to fetch an ad before any play request. Last, the sdk's
 * native ad builder gets its region and test flag and is built.
 */
package com.belledex.sdklib;

import android.app.Activity;
import android.util.Log;

import com.elrania.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;

import me.dt.nativeadlibary.core.config.NativeAdConfigBuilder;

class AdInitRunnable implements Runnable {

    AdInitRunnable(tzAdSdk tzsdk, String appType, boolean testMode){
        sdk = tzsdk;
        this.appType = appType;
        this.testMode = testMode;
    }

    final tzAdSdk sdk;
    final String appType;
    final boolean testMode;

    @Override
    public void run() {
        Log.d("appType:", appType);

        // This config call comes first so both strategies below can read the settings it loads.
        VideoInterstitialConfigManager.initVideoInterstitialConfig(
                tzUtils.getCountryCode(),
                appType, sdk.getContext().getApplicationContext(),
                testMode);

        // The context is cast to Activity, so sdk.getContext() must return one.
        WatchVideoStrategy.getInstance().init((Activity)sdk.getContext(), 0);
        WatchVideoStrategy.getInstance().registerWatchVideoStategyManagerListener(sdk._videoListener);
        WatchVideoStrategy.getInstance().preCache();

        InterstitialStrategyManager.getInstance().init((Activity)sdk.getContext(), 0);
        InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(sdk._insertListener);
        InterstitialStrategyManager.getInstance().load(0);

        NativeAdConfigBuilder builder = sdk._builder;
        // The region is always "cn", whatever country code was passed above.
        builder.setRegion("cn");
        builder.setTestMode(testMode);
        builder.build();
    }
}
