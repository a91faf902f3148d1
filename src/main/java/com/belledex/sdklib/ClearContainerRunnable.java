/*
 * Removes every child view from sdk's _container, the same container that NativeAdLoadRunnable
 * hands to the native ad manager.
 */
package com.belledex.sdklib;

class ClearContainerRunnable implements Runnable {

    final tzAdSdk sdk;

    ClearContainerRunnable(tzAdSdk tzsdk){
        this.sdk = tzsdk;
    }

    @Override
    public void run() {
        sdk._container.removeAllViews();
    }
}
