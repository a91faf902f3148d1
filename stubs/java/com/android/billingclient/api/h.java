// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// h: the consume params (ConsumeParams) and their builder h.a_2.
package com.android.billingclient.api;

public class h {
    final String purchaseToken;

    h(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** newBuilder */
    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String purchaseToken;

        /** setPurchaseToken */
        public a_2 a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public h a() {
            return new h(purchaseToken);
        }
    }
}
