// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// a_2: the acknowledge params (AcknowledgePurchaseParams) and their builder a_2.a_3.
package com.android.billingclient.api;

public class a_2 {
    final String purchaseToken;

    a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** newBuilder */
    public static a_3 b() {
        return new a_3();
    }

    public static class a_3 {
        private String purchaseToken;

        /** setPurchaseToken */
        public a_3 a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
