// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// j: a purchase (Purchase); j.a_2: the result of a purchases query (PurchasesResult).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class j {
    static final int PURCHASED = 1;

    final String type;
    final String token;
    private final String originalJson;

    j(String packageName, String sku, String type, String orderId, String token) {
        this.type = type;
        this.token = token;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseToken", token);
            this.originalJson = json.toString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** getOriginalJson */
    public String a() {
        return originalJson;
    }

    /** getPurchaseState */
    public int b() {
        return PURCHASED;
    }

    /** getSignature */
    public String d() {
        return "";
    }

    public static class a_2 {
        private final g result;
        private final List<j> purchases;

        a_2(g result, List<j> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        /** getPurchasesList */
        public List<j> b() {
            return purchases;
        }

        /** getResponseCode */
        public int c() {
            return result.b();
        }
    }
}
