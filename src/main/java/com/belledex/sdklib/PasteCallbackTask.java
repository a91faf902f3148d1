package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Runs on the GL thread and hands the clipboard text to script, quoted like the purchase data.
 */
final class PasteCallbackTask implements Runnable {
    final String text;

    PasteCallbackTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "tzUtils.onPasteClipBoard(%s)", PurchaseSucceedTask._jsString(this.text)));
    }
}
