/*
 * Turns an interstitial close into a tzAdSdk.onInsertAdClose script call, run on the GL thread it
 * was posted to.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class InsertClosedTask implements Runnable {
    final InsertAdListener owner;
    final AdConfiguration info;

    InsertClosedTask(InsertAdListener insertAdListener, AdConfiguration adConfiguration) {
        this.owner = insertAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // Script receives the name onInsertAdClose, not onInsertAdClosed, so script handlers must
        // match that spelling.
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onInsertAdClose(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
