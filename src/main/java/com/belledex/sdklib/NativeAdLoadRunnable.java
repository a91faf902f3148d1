package com.belledex.sdklib;

import android.app.Activity;

class NativeAdLoadRunnable implements Runnable {

    final tzAdSdk sdk;

    NativeAdLoadRunnable(tzAdSdk tzsdk, Activity activity, int num, int width){
        this.sdk = tzsdk;
        this.activity = activity;
        this.num = num;
        this.width = width;
    }

    final Activity activity;
    final int num;
    final int width;

    @Override
    public void run() {
        // num and width pass through unchanged. The container and the listener are the ones held
        // by sdk.
        sdk._manager.loadNativeAd(activity, num, width, sdk._container, sdk._nativeListener);
    }
}
