/*
 * Tells script that an interstitial played; it runs on the GL thread after the listener's
 * play-succeeded callback.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class InsertPlaySucceededTask implements Runnable {
    final InsertAdListener owner;
    final AdConfiguration info;

    InsertPlaySucceededTask(InsertAdListener insertAdListener, AdConfiguration adConfiguration) {
        this.owner = insertAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // Play success reaches script under onInsertAdShow; provider 2, placement x and position 1
        // give tzAdSdk.onInsertAdShow(2,"x",1).
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onInsertAdShow(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
