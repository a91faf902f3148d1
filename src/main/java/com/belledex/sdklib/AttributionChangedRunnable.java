/*
 * Passes an attribution JSON string to the script function adjustSdk.onAttributionChanged.
 */
package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

class AttributionChangedRunnable implements Runnable {

    final AttributionListener listener;
    final String attribution;

    AttributionChangedRunnable(AttributionListener listener, String parms){
        this.listener = listener;
        this.attribution = parms;
    }

    @Override
    public void run() {
        // JSONObject.quote wraps the text in quotes and escapes the quotes inside it. So
        // {"network":"x"} arrives as the string literal "{\"network\":\"x\"}", not as an object.
        String cmd = String.format(Locale.US, Attribution_FMT, JSONObject.quote(attribution));
        Cocos2dxJavascriptJavaBridge.evalString(cmd);
    }

    static final String Attribution_FMT = "adjustSdk.onAttributionChanged(%s)";
}
