package com.belledex.sdklib;

import android.app.Activity;

class NativeAdLoadRunnable implements Runnable {

    final tzAdSdk sdk;

    NativeAdLoadRunnable(tzAdSdk tzsdk, Activity activity, int position, int width){
        this.sdk = tzsdk;
        this.activity = activity;
        this.position = position;
        this.width = width;
    }

    final Activity activity;
    final int position;
    final int width;

    @Override
    public void run() {
        // position and width pass through unchanged. The container and the listener are the ones held
        // by sdk.
        sdk._manager.loadNativeAd(activity, position, width, sdk._container, sdk._nativeListener);
    }
}
