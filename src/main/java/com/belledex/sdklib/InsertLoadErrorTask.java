package com.belledex.sdklib;

import java.util.Locale;

import ad.error.AdError2;
import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class InsertLoadErrorTask implements Runnable {
    final InsertAdListener owner;
    final AdError2 error;

    InsertLoadErrorTask(InsertAdListener insertAdListener, AdError2 adError2) {
        this.owner = insertAdListener;
        this.error = adError2;
    }

    @Override
    public void run() {
        // The load error carries its own AdConfiguration, so type, id and position come from the
        // error rather than a separate argument.
        AdConfiguration info2 = this.error.getAd();
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onInsertAdLoadError(%d,\"%s\",%d)", new Object[]{Integer.valueOf(info2.adProviderType), info2.adPlacementId, Integer.valueOf(info2.adPosition)}));
    }
}
