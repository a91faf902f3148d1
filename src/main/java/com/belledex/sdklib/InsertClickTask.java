/*
 * Reports an interstitial click to script on the GL thread, passing the provider type, placement
 * id and position.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class InsertClickTask implements Runnable {
    final InsertAdListener owner;
    final AdConfiguration info;

    InsertClickTask(InsertAdListener insertAdListener, AdConfiguration adConfiguration) {
        this.owner = insertAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // Both %d slots need integral fields, or String.format throws
        // IllegalFormatConversionException when the task runs.
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onInsertAdClick(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
