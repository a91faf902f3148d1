/*
 * Reports a video ad click to script as tzAdSdk.onVideoAdClick, run on the GL thread where
 * VideoAdListener posts it.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class VideoClickTask implements Runnable {
    final VideoAdListener owner;
    final AdConfiguration info;

    VideoClickTask(VideoAdListener videoAdListener, AdConfiguration adConfiguration) {
        this.owner = videoAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // Provider 5, placement v and position 3 format to tzAdSdk.onVideoAdClick(5,"v",3).
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onVideoAdClick(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
