/*
 * Receives connection outcomes for googlePaySdk's client and updates its _connected and _retry
 * fields, which _tryConnect reads on every billing request.
 */
package com.belledex.sdklib;

import android.util.Log;

class BillingStateListener implements com.android.billingclient.api.e {
    final googlePaySdk sdk;

    BillingStateListener(googlePaySdk sdk){
        this.sdk = sdk;
    }

    @Override
    public void a(com.android.billingclient.api.g billingResult) {
        Log.d("billingState",billingResult.a());
        // Only a b() of 0 marks the client connected. On success _retry is reset to 3, so a later
        // attempt gets a fresh budget. On failure the next attempt starts through _tryConnect,
        // which stops once _retry has reached 0.
        this.sdk._connected = (billingResult.b() == 0);
        if(this.sdk._connected){
            this.sdk._retry = 3;
        }
        else {
            this.sdk._tryConnect();
        }

    }

    @Override
    public void a() {
        // Starts another attempt through _tryConnect, under the same _retry budget.
        this.sdk._tryConnect();
    }
}
