/*
 * Second step of a one-time purchase. It receives the details lookup started by PurchaseItemTask,
 * builds launch parameters from the single returned entry and the task's accountId, and launches
 * the billing flow on the sdk's context, cast to Activity.
 */
package com.belledex.sdklib;

import android.app.Activity;

import java.util.List;

class PurchaseDetailsListener implements com.android.billingclient.api.n{
    final PurchaseItemTask purchaseTask;

    PurchaseDetailsListener(PurchaseItemTask purchaseTask){
        this.purchaseTask = purchaseTask;
    }

    @Override
    public void a(com.android.billingclient.api.g billingResult,List<com.android.billingclient.api.l> skuDetailsList){
        // Exactly one entry is required. A nonzero b(), a null list, an empty list or a list of
        // two entries all fall through to _purchaseFail.
        if(((billingResult.b() == 0) && skuDetailsList!= null && skuDetailsList.size() == 1)){
            com.android.billingclient.api.f.a_2  builder = com.android.billingclient.api.f.e();
            builder.a(skuDetailsList.get(0));
            builder.a(this.purchaseTask.accountId);
            com.android.billingclient.api.f billingParams = builder.a();
            com.android.billingclient.api.g  launchReult = this.purchaseTask.sdk._client.a((Activity) this.purchaseTask.sdk.getContext(), billingParams);
            // A zero launch result reports nothing here; success reaches the script only through
            // PurchasesUpdateListener.
            if(launchReult.b() != 0){
                googlePaySdk._purchaseFail();
            }
            return;
        }

        googlePaySdk._purchaseFail();
    }
}
