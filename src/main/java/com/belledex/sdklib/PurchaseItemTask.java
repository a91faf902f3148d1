/*
 * Runs on the UI thread to start a one-time purchase. It queries details for a single sku of type
 * "inapp" and passes itself to PurchaseDetailsListener, which reads sdk and accountId through this
 * object.
 */
package com.belledex.sdklib;

import java.util.ArrayList;
import java.util.List;

class PurchaseItemTask  implements Runnable {
    final googlePaySdk sdk;
    final String sku;
    /**
     * googlePaySdk._purchaseItem fills this from its newId argument, and PurchaseDetailsListener
     * attaches it to the launch parameters.
     */
    final String accountId;

    PurchaseItemTask(googlePaySdk sdk,String sku,String accountId){
        this.sdk = sdk;
        this.sku = sku;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        List<String> skuList = new ArrayList<String>();
        skuList.add(this.sku);
        com.android.billingclient.api.m.a_2 builder = com.android.billingclient.api.m.c();
        builder.a(skuList);
        builder.a("inapp");
        com.android.billingclient.api.m params = builder.a();
        this.sdk._client.a(params, new PurchaseDetailsListener(this));
    }
}
