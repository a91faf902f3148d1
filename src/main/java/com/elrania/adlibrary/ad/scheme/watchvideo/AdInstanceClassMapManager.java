/*
 * Maps integer ad provider type codes to the ad instance classes that serve them, with separate
 * codes for the interstitial and video variants of each network. The table is filled once in the
 * static initializer and is only read afterwards. InterstitialStrategyManager uses the lookup to
 * set the instance class on every configuration it builds, and callers can check whether a code is
 * registered before using it.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.util.SparseArray;

import com.elrania.adlibrary.ad.adinstance.admob.AdmobInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.admob.AdmobVideoServiceImpl;
import com.elrania.adlibrary.ad.adinstance.applovin.AppLovinInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.applovin.AppLovinVideoServiceImpl;
import com.elrania.adlibrary.ad.adinstance.fb.FbInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.fb.FbVideoServiceImpl;
import com.elrania.adlibrary.ad.adinstance.ironSource.IronSourceInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.ironSource.IronSourceVideoServiceImpl;
import com.elrania.adlibrary.ad.adinstance.mopub.MopubInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.mopub.MopubVideoServiceImpl;
import com.elrania.adlibrary.ad.adinstance.unityAds.UnityAdsInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.unityAds.UnityAdsVideoServiceImpl;

import ad.base.AdInstanceBase;

/**
 * Ad provider to instance map.
 */
public class AdInstanceClassMapManager {
    /**
     * Keyed by the provider type code; a SparseArray avoids boxing the int keys, and a lookup of
     * an unregistered code yields null.
     */
    private static SparseArray<Class<? extends AdInstanceBase>> sAdClassMap = new SparseArray<>();

    static {
        sAdClassMap.put(28, AdmobInterstitialServiceImpl.class);
        sAdClassMap.put(36, AppLovinVideoServiceImpl.class);
        sAdClassMap.put(1236, FbInterstitialServiceImpl.class);
        sAdClassMap.put(1237, FbVideoServiceImpl.class);
        sAdClassMap.put(118, AdmobVideoServiceImpl.class);
        sAdClassMap.put(111, MopubInterstitialServiceImpl.class);
        sAdClassMap.put(110, MopubVideoServiceImpl.class);
        sAdClassMap.put(1239, AppLovinInterstitialServiceImpl.class);
        sAdClassMap.put(326, UnityAdsInterstitialServiceImpl.class);
        sAdClassMap.put(327, UnityAdsVideoServiceImpl.class);
        sAdClassMap.put(6, IronSourceVideoServiceImpl.class);
        sAdClassMap.put(1256, IronSourceInterstitialServiceImpl.class);
    }

    /**
     * Returns null for any code not put in the static block, for example 1 or 130.
     */
    public static Class getAdInstanceClassWithAdproviderType(int adProviderType) {

        return sAdClassMap.get(adProviderType);
    }

    /**
     * True only for the twelve codes registered in the static block.
     */
    public static boolean isSupportAdProviderType(int adProviderType) {
        return sAdClassMap.get(adProviderType) != null;
    }
}
