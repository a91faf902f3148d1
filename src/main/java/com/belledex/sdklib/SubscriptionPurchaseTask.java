/*
 * Holds the inputs of a subscription purchase. On the UI thread it queries details for one sku of
 * type "subs" and hands itself to SubscriptionDetailsListener, which reads the remaining fields
 * for the launch.
 */
package com.belledex.sdklib;

import java.util.ArrayList;
import java.util.List;

class SubscriptionPurchaseTask implements Runnable {
    final googlePaySdk sdk;
    final String sku;
    final String accountId;
    final String oldSku;
    final String oldPurchaseToken;

    /**
     * Fields are assigned by parameter name, while googlePaySdk._subscriptionItem supplies the
     * arguments in its own order, so check that call whenever this signature changes.
     */
    SubscriptionPurchaseTask(googlePaySdk sdk,String sku,String oldSku,String oldPurchaseToken,String accountId){
        this.sdk = sdk;
        this.sku = sku;
        this.oldSku = oldSku;
        this.oldPurchaseToken = oldPurchaseToken;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        List<String> skuList = new ArrayList<String>();
        skuList.add(this.sku);

        com.android.billingclient.api.m.a_2 builder = com.android.billingclient.api.m.c();
        builder.a(skuList);
        builder.a("subs");
        com.android.billingclient.api.m params = builder.a();
        this.sdk._client.a(params, new SubscriptionDetailsListener(this));
    }
}
