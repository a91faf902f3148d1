// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// f: the purchase flow params (BillingFlowParams) and their builder f.a_2.
package com.android.billingclient.api;

public class f {
    final l details;
    final String accountId;
    final String oldSku;
    final String oldPurchaseToken;
    final int prorationMode;

    f(l details, String accountId, String oldSku, String oldPurchaseToken, int prorationMode) {
        this.details = details;
        this.accountId = accountId;
        this.oldSku = oldSku;
        this.oldPurchaseToken = oldPurchaseToken;
        this.prorationMode = prorationMode;
    }

    /** newBuilder */
    public static a_2 e() {
        return new a_2();
    }

    public static class a_2 {
        private l details;
        private String accountId;
        private String oldSku;
        private String oldPurchaseToken;
        private int prorationMode;

        /** setSkuDetails */
        public a_2 a(l details) {
            this.details = details;
            return this;
        }

        /** setObfuscatedAccountId */
        public a_2 a(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /** setOldSku(sku, purchaseToken) */
        public a_2 a(String oldSku, String oldPurchaseToken) {
            this.oldSku = oldSku;
            this.oldPurchaseToken = oldPurchaseToken;
            return this;
        }

        /** setReplaceSkusProrationMode */
        public a_2 a(int prorationMode) {
            this.prorationMode = prorationMode;
            return this;
        }

        /** build */
        public f a() {
            return new f(details, accountId, oldSku, oldPurchaseToken, prorationMode);
        }
    }
}
