// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// n: the SKU details response listener (SkuDetailsResponseListener).
package com.android.billingclient.api;

import java.util.List;

public interface n {
    /** onSkuDetailsResponse */
    void a(g billingResult, List<l> skuDetailsList);
}
