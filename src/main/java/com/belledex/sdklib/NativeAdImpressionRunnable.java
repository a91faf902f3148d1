package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class NativeAdImpressionRunnable implements Runnable {

    final NativeAdListener listener;

    NativeAdImpressionRunnable(NativeAdListener listener, int adType) {
        this.listener = listener;
        this.adType = adType;
    }

    final int adType;

    @Override
    public void run() {
        // Locale.US keeps the digits ASCII. adType 5 yields tzAdSdk.onNativeAdShow(5,"",0), and the
        // last two arguments never change.
        String cmd = String.format(Locale.US, FORMAT_NATIVE_SHOW, adType, "", 0);
        Cocos2dxJavascriptJavaBridge.evalString(cmd);
    }

    static final String FORMAT_NATIVE_SHOW = "tzAdSdk.onNativeAdShow(%d,\"%s\",%d)";
}
