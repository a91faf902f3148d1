/*
 * Routes the result passed to a() into one of two static googlePaySdk calls.
 */
package com.belledex.sdklib;

class BillingAcknowledgeListener implements com.android.billingclient.api.b_2 {
    final googlePaySdk owner;

    BillingAcknowledgeListener(googlePaySdk sdk){
        owner = sdk;
    }

    @Override
    public void a(com.android.billingclient.api.g billingResult) {
        // Only a b() value of 0 leads to _acknowledgeSucceed; every other value goes to
        // _acknowledgeFail.
        if (billingResult.b() == 0) {
            googlePaySdk._acknowledgeSucceed();
        } else {
            googlePaySdk._acknowledgeFail();
        }
    }
}
