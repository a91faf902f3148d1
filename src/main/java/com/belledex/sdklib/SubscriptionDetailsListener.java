/*
 * Second step of a subscription purchase. It receives the details lookup started by
 * SubscriptionPurchaseTask and launches the billing flow with the single returned entry, the
 * task's oldSku and oldPurchaseToken, the value 1 and the accountId.
 */
package com.belledex.sdklib;

import android.app.Activity;

import java.util.List;

class SubscriptionDetailsListener  implements com.android.billingclient.api.n{
    final SubscriptionPurchaseTask subscriptionTask;

    SubscriptionDetailsListener(SubscriptionPurchaseTask subscriptionTask){
        this.subscriptionTask = subscriptionTask;
    }

    @Override
    public void a(com.android.billingclient.api.g billingResult,List<com.android.billingclient.api.l> skuDetailsList){
        // As in PurchaseDetailsListener, anything other than a zero b() with exactly one entry
        // ends in _purchaseFail.
        if(((billingResult.b() == 0) && skuDetailsList!= null && skuDetailsList.size() == 1)){
            com.android.billingclient.api.f.a_2  builder = com.android.billingclient.api.f.e();
            builder.a(skuDetailsList.get(0));
            builder.a(this.subscriptionTask.oldSku,this.subscriptionTask.oldPurchaseToken);
            builder.a(1);
            builder.a(this.subscriptionTask.accountId);
            com.android.billingclient.api.f billingParams = builder.a();
            com.android.billingclient.api.g  launchReult = this.subscriptionTask.sdk._client.a((Activity) this.subscriptionTask.sdk.getContext(), billingParams);
            // Only a nonzero launch result is reported from here; the success path is
            // PurchasesUpdateListener, which one-time purchases share.
            if(launchReult.b() != 0){
                googlePaySdk._purchaseFail();
            }
            return;
        }

        googlePaySdk._purchaseFail();
    }
}
