/*
 * Starts fetching an ad before it is shown. actionType 1 asks the reward video strategy to
 * pre-cache, 2 loads an interstitial for adPosition, and any other value does nothing.
 */
package com.belledex.sdklib;

import com.elrania.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;

class AdPreloadRunnable implements Runnable {

    final tzAdSdk sdk;

    AdPreloadRunnable(tzAdSdk tzsdk, int actionType, int adPosition){
        sdk = tzsdk;
        this.actionType = actionType;
        this.adPosition = adPosition;
    }

    final int actionType;
    final int adPosition;

    @Override
    public void run() {
        switch (actionType){
            case 1:{  // rewardvideo
                // adPosition is not used here, since preCache takes no position.
                WatchVideoStrategy.getInstance().preCache();
                break;
            }
            case 2:{  // interstitial
                InterstitialStrategyManager.getInstance().load(adPosition);
                break;
            }
        }
    }
}
