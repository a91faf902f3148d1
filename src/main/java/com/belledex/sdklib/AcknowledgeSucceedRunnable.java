/*
 * Runs the script call googlePaySdk.onAcknowledgeSucceed() through the Cocos2d-x bridge, with no
 * arguments passed.
 */
package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

final class AcknowledgeSucceedRunnable implements Runnable{

    @Override
    public void run() {
        // SEED holds no format specifiers, so formatting returns it unchanged.
        String cmd = String.format(Locale.US, SEED);
        Cocos2dxJavascriptJavaBridge.evalString(cmd);
    }

    private static final String SEED = "googlePaySdk.onAcknowledgeSucceed()";
}
