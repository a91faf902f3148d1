/*
 * Play listener given when AdPlayRunnable shows a cached interstitial. It keeps a reference to
 * that runnable, and its error callback defers to the adapter's own handling.
 */
package com.belledex.sdklib;

import ad.base.AdPlayListenerAdapter;
import ad.error.AdError;

class InterstitialCacheCallback extends AdPlayListenerAdapter {

    final AdPlayRunnable owner;

    InterstitialCacheCallback(AdPlayRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onAdPlayError(AdError adError) {
        super.onAdPlayError(adError);
    }
}
