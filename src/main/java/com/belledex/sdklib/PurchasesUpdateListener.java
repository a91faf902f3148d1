/*
 * Registered with the billing client in googlePaySdk._initSdk, it turns purchase updates into
 * script callbacks. The first purchase whose b() is 1 goes to _purchaseSucceed. A nonzero b() on
 * the result, or a null list, goes to _purchaseFail.
 */
package com.belledex.sdklib;

import java.util.List;

class PurchasesUpdateListener implements com.android.billingclient.api.k {
    final googlePaySdk sdk;

    PurchasesUpdateListener(googlePaySdk sdk){
        this.sdk = sdk;
    }

    @Override
    public void a(com.android.billingclient.api.g billingResult, List<com.android.billingclient.api.j> purchases) {
        if(billingResult.b() == 0 && null != purchases) {
            for(com.android.billingclient.api.j purchase : purchases){
                if(purchase.b() != 1){
                    continue;
                }

                // Only one purchase is reported per update. If none matches, including when the
                // list is empty, no callback is sent at all.
                this.sdk._purchaseSucceed(purchase);
                return;
            }
            return;
        }

        this.sdk._purchaseFail();
    }
}
