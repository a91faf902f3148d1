package me.dt.nativeadlibary.ads.handler;

import android.app.Activity;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import me.dt.nativeadlibary.util.NativeAdLog;

/**
 * Ad type 112: MoPub native ads. AdCenterManager shows the loaded ad and listens to it through
 * NativeAdEventListener.
 */
public class NativeAdHandler extends AdModel {
    // No caller or setting names a MoPub native ad unit: a placeholder id.
    static final String AD_UNIT_ID = "mopub-native-ad-unit";

    @Override
    public void loadAd(Activity activity, final AdLoadListener listener) {
        NativeAdLog.logDebug("NativeAdHandler", "loadAd adUnitId = " + AD_UNIT_ID);
        new MoPubNative(activity, AD_UNIT_ID, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                listener.onAdLoaded(nativeAd);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                listener.onAdLoadFailed("MoPub native " + errorCode);
            }
        }).makeRequest();
    }
}
