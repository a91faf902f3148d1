/*
 * Turns the consume outcome into a script callback. A b() of 0 leads to _consumeSucceed and any
 * other value leads to _consumeFail; both post a task to the GL thread.
 */
package com.belledex.sdklib;

class ConsumeResponseListener  implements com.android.billingclient.api.i{
    final googlePaySdk sdk;

    ConsumeResponseListener(googlePaySdk sdk){
        this.sdk = sdk;
    }

    @Override
    public void a(com.android.billingclient.api.g billingResult, String purchaseToken) {
        if(billingResult.b() == 0){
            googlePaySdk._consumeSucceed();
        }
        else {
            googlePaySdk._consumeFail();
        }
    }
}
