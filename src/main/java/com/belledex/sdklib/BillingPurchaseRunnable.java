/*
 * Builds a parameter object that holds productId and passes it to sdk._client.a, together with
 * sdk's _consumeListener.
 */
package com.belledex.sdklib;

class BillingPurchaseRunnable implements Runnable {
    final googlePaySdk sdk;
    final String productId;

    BillingPurchaseRunnable(googlePaySdk sdk, String productId){
        this.sdk = sdk;
        this.productId = productId;
    }

    @Override
    public void run() {
        com.android.billingclient.api.h.a_2 builder = com.android.billingclient.api.h.b();
        // productId is the only value set on the builder before the object is built.
        builder.a(productId);

        com.android.billingclient.api.h flowParams = builder.a();

        sdk._client.a(flowParams, sdk._consumeListener);
    }

}
