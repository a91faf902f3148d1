/*
 * Tells script that a native ad is cached, passing only the ad type taken from its NativeAdData.
 */
package com.belledex.sdklib;

import java.util.Locale;

import me.dt.nativeadlibary.callback.model.NativeAdData;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class NativeCachedTask implements Runnable {
    final NativeAdListener owner;
    final NativeAdData info;

    NativeCachedTask(NativeAdListener nativeAdListener, NativeAdData nativeAdData) {
        this.owner = nativeAdListener;
        this.info = nativeAdData;
    }

    @Override
    public void run() {
        // The placement and position slots are fixed as an empty string and 0; type 4 yields
        // tzAdSdk.onNativeAdCached(4,"",0).
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onNativeAdCached(%d,\"%s\",%d)", this.info.getAdType(), "", 0));
    }
}
