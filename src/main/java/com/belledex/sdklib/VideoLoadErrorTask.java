package com.belledex.sdklib;

import java.util.Locale;

import adlib.sdk.base.error.data.AdError2;
import adlib.sdk.base.model.info.AdConfiguration;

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
        AdConfiguration info2 = this.error.getAdConfiguration();
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onVideoAdLoadError(%d,\"%s\",%d)", new Object[]{Integer.valueOf(info2.adType), info2.adId, Integer.valueOf(info2.adPosition)}));
    }
}
