/*
 * Reports an interstitial playback failure to script as tzAdSdk.onInsertAdPlayError, executed on
 * the GL thread.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class InsertPlayErrorTask implements Runnable {
    final InsertAdListener owner;
    final AdConfiguration info;

    InsertPlayErrorTask(InsertAdListener insertAdListener, AdConfiguration adConfiguration) {
        this.owner = insertAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale, so script can
        // parse them.
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onInsertAdPlayError(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
