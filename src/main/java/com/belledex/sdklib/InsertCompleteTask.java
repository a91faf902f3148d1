/*
 * Forwards an interstitial completion to script as tzAdSdk.onInsertAdComplete on the GL thread.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class InsertCompleteTask implements Runnable {
    final InsertAdListener owner;
    final AdConfiguration info;

    InsertCompleteTask(InsertAdListener insertAdListener, AdConfiguration adConfiguration) {
        this.owner = insertAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // With provider 1, placement ab and position 0, the script line is
        // tzAdSdk.onInsertAdComplete(1,"ab",0).
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onInsertAdComplete(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
