/*
 * Reports an interstitial load failure to script on the GL thread, taking the provider, placement
 * and position from the configuration carried by the error.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.error.AdError;
import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class InsertLoadErrorTask implements Runnable {
    final InsertAdListener owner;
    final AdError error;

    InsertLoadErrorTask(InsertAdListener insertAdListener, AdError adError) {
        this.owner = insertAdListener;
        this.error = adError;
    }

    @Override
    public void run() {
        // getAd must return non-null here, or the field reads below throw NullPointerException on
        // the GL thread.
        AdConfiguration info = this.error.getAd();
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onInsertAdLoadError(%d,\"%s\",%d)", info.adProviderType, info.adPlacementId, info.adPosition));
    }
}
