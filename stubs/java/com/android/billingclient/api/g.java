// Stand-in for the Google Play Billing library (obfuscated names kept as the project uses them):
// not the real library. See c_2 for how the stand-in answers.
// g: a billing result (BillingResult).
package com.android.billingclient.api;

public class g {
    private final int responseCode;
    private final String debugMessage;

    g(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** getDebugMessage */
    public String a() {
        return debugMessage;
    }

    /** getResponseCode */
    public int b() {
        return responseCode;
    }
}
