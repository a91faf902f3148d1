/*
 * Builds a request from one string and hands it to the shared client, together with the sdk's
 * acknowledge listener. googlePaySdk._acknowledgeItem posts this task to the UI thread, but only
 * after _tryConnect has returned true.
 */
package com.belledex.sdklib;

class AcknowledgeItemTask implements Runnable {
    final googlePaySdk sdk;
    /**
     * Receives the purchaseToken argument of _acknowledgeItem.
     */
    final String sku;

    AcknowledgeItemTask(googlePaySdk sdk,String sku){
        this.sdk = sdk;
        this.sku = sku;
    }

    @Override
    public void run() {
        com.android.billingclient.api.a_2.a_3 builder = com.android.billingclient.api.a_2.b();
        builder.a(this.sku);
        com.android.billingclient.api.a_2 params = builder.a();
        this.sdk._client.a(params, this.sdk._acknowledgeListener);
    }
}
