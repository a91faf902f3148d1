/*
 * Carries one cached-interstitial event onto the GL thread and hands it to script as
 * tzAdSdk.onInsertAdCached.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class InsertCachedTask implements Runnable {
    final InsertAdListener owner;
    final AdConfiguration info;

    InsertCachedTask(InsertAdListener insertAdListener, AdConfiguration adConfiguration) {
        this.owner = insertAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // Locale.US keeps the %d digits ASCII; provider 3, placement p1 and position 2 give
        // tzAdSdk.onInsertAdCached(3,"p1",2).
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onInsertAdCached(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
