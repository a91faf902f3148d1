// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// l: the details of one SKU (SkuDetails); the project only passes it on to the flow params.
package com.android.billingclient.api;

public class l {
    final String sku;
    final String type;

    l(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
