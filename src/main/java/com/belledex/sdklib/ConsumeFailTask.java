/*
 * Posted to the GL thread by googlePaySdk._consumeFail, it calls the script function
 * googlePaySdk.onConsumeFail() with no arguments.
 */
package com.belledex.sdklib;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

final class ConsumeFailTask implements Runnable {
    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString("googlePaySdk.onConsumeFail()");
    }
}
