// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// i: the consume response listener (ConsumeResponseListener).
package com.android.billingclient.api;

public interface i {
    /** onConsumeResponse */
    void a(g billingResult, String purchaseToken);
}
