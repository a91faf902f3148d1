/*
 * Reports a video playback failure to script as tzAdSdk.onVideoAdPlayError on the GL thread.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class VideoPlayErrorTask implements Runnable {
    final VideoAdListener owner;
    final AdConfiguration info;

    VideoPlayErrorTask(VideoAdListener videoAdListener, AdConfiguration adConfiguration) {
        this.owner = videoAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // Locale.US fixes ASCII digits for %d, so the script line parses the same under any device
        // locale.
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onVideoAdPlayError(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
