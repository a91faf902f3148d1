/*
 * Posted to the GL thread by googlePaySdk._acknowledgeFail, it calls the script function
 * googlePaySdk.onAcknowledgeFail() with no arguments.
 */
package com.belledex.sdklib;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

final class AcknowledgeFailTask implements Runnable {
    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString("googlePaySdk.onAcknowledgeFail()");
    }
}
