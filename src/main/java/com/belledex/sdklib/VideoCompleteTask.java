/*
 * Tells script that a video ad completed, via tzAdSdk.onVideoAdComplete, executed on the GL
 * thread.
 */
package com.belledex.sdklib;

import java.util.Locale;

import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class VideoCompleteTask implements Runnable {
    final VideoAdListener owner;
    final AdConfiguration info;

    VideoCompleteTask(VideoAdListener videoAdListener, AdConfiguration adConfiguration) {
        this.owner = videoAdListener;
        this.info = adConfiguration;
    }

    @Override
    public void run() {
        // Both %d slots need integral fields, or String.format throws
        // IllegalFormatConversionException when the task runs on the GL thread.
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzAdSdk.onVideoAdComplete(%d,\"%s\",%d)", this.info.adProviderType, this.info.adPlacementId, this.info.adPosition));
    }
}
