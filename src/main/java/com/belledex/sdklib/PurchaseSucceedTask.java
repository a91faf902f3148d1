/*
 * Sends a purchase to the script as googlePaySdk.onPurchaseSucceed(...), with the purchase's a()
 * and d() values written as two quoted string literals.
 */
package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

final class PurchaseSucceedTask implements Runnable{
    final com.android.billingclient.api.j purchase;
    PurchaseSucceedTask(com.android.billingclient.api.j purchase){
        this.purchase = purchase;
    }
    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US,"googlePaySdk.onPurchaseSucceed(%s,%s)",_jsString(this.purchase.a()),_jsString(this.purchase.d())));
    }

    static String _jsString(String value){
        // Null becomes the empty literal. quote adds the surrounding double quotes and escapes the
        // content, so a"b gives "a\"b". U+2028 and U+2029 are escaped as well, because older
        // JavaScript engines end a string literal at them inside evalString.
        return JSONObject.quote(value == null ? "" : value)
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
