/*
 * Stores the Google advertising id read by Adjust in adjustSdk._googleAdid, where getGoogleAdid
 * returns it.
 */
package com.belledex.sdklib;

import com.adjust.sdk.OnDeviceIdsRead;

class GoogleAdIdListener implements OnDeviceIdsRead {

    final adjustSdk owner;

    GoogleAdIdListener(adjustSdk owner){
        this.owner = owner;
    }

    @Override
    public void onGoogleAdIdRead(String googleAdId) {
        adjustSdk._googleAdid = googleAdId;
    }
}
