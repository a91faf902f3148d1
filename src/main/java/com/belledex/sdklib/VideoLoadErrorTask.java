package com.belledex.sdklib;

import java.util.Locale;

import ad.error.AdError2;
import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class VideoLoadErrorTask implements Runnable {
    final VideoAdListener owner;
    final AdError2 error;

    VideoLoadErrorTask(VideoAdListener videoAdListener, AdError2 adError2) {
        this.owner = videoAdListener;
        this.error = adError2;
    }

    @Override
    public void run() {
        // The load error carries its own AdConfiguration, so type, id and position come from the
        // error rather than a separate argument.
        AdConfiguration info2 = this.error.getAd();
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onVideoAdLoadError(%d,\"%s\",%d)", new Object[]{Integer.valueOf(info2.adProviderType), info2.adPlacementId, Integer.valueOf(info2.adPosition)}));
    }
}
