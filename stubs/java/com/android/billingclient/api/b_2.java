// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// b_2: the acknowledge response listener (AcknowledgePurchaseResponseListener).
package com.android.billingclient.api;

public interface b_2 {
    /** onAcknowledgePurchaseResponse */
    void a(g billingResult);
}
