/*
 * Posted to the GL thread by googlePaySdk._purchaseFail, it calls the script function
 * googlePaySdk.onPurchaseFail() with no arguments.
 */
package com.belledex.sdklib;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

final class PurchaseFailTask implements Runnable{
    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString("googlePaySdk.onPurchaseFail()");
    }
}
