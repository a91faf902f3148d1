/*
 * Runnable holding its NativeAdListener; run is empty and calls nothing.
 */
package com.belledex.sdklib;

class NativeIdleTask implements Runnable {
    final NativeAdListener owner;

    NativeIdleTask(NativeAdListener nativeAdListener) {
        this.owner = nativeAdListener;
    }

    @Override
    public void run() {
    }
}
