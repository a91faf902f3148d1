// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// e: the connection state listener (BillingClientStateListener).
package com.android.billingclient.api;

public interface e {
    /** onBillingSetupFinished */
    void a(g billingResult);

    /** onBillingServiceDisconnected */
    void a();
}
