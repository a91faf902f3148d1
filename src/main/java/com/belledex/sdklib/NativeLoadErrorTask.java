/*
 * Reports a native ad load failure to script; it carries no ad data, so every run sends exactly
 * tzAdSdk.onNativeAdLoadError(0,"",0).
 */
package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class NativeLoadErrorTask implements Runnable {
    final NativeAdListener owner;

    NativeLoadErrorTask(NativeAdListener nativeAdListener) {
        this.owner = nativeAdListener;
    }

    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onNativeAdLoadError(%d,\"%s\",%d)", 0, "", 0));
    }
}
