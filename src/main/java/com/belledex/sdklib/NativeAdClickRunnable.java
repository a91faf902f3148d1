package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Runs on the GL thread, where NativeAdListener posts it, and calls into javascript through the
 * Cocos2d-x bridge.
 */
class NativeAdClickRunnable implements Runnable {

    final NativeAdListener listener;

    NativeAdClickRunnable(NativeAdListener listener, int adType) {
        this.listener = listener;
        this.adType = adType;
    }

    final int adType;

    @Override
    public void run() {
        // Locale.US keeps the digits ASCII. adType 5 yields tzAdSdk.onNativeAdClick(5,"",0), and the
        // last two arguments never change.
        String cmd = String.format(Locale.US, FORMAT_NATIVE_CLICK, adType, "", 0);
        Cocos2dxJavascriptJavaBridge.evalString(cmd);
    }

    static final String FORMAT_NATIVE_CLICK = "tzAdSdk.onNativeAdClick(%d,\"%s\",%d)";
}
