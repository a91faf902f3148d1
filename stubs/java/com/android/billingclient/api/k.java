// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// k: the purchases-updated listener (PurchasesUpdatedListener).
package com.android.billingclient.api;

import java.util.List;

public interface k {
    /** onPurchasesUpdated */
    void a(g billingResult, List<j> purchases);
}
