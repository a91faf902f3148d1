/*
 * Runnable that tells the JavaScript layer a video ad was cached, passing the provider type,
 * placement id and position from AdConfiguration.
 */
package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import ad.config.AdConfiguration;

class VideoAdCachedTask implements Runnable {
    final VideoAdListener owner;
    final AdConfiguration info;
    VideoAdCachedTask(VideoAdListener owner, AdConfiguration info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // Locale.US keeps the %d digits ASCII, so the generated script parses on any device
        // locale.
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onVideoAdCached(%d,\"%s\",%d)", info.adProviderType, info.adPlacementId, info.adPosition));
    }
}
