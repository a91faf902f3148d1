/*
 * Plays one ad for the script side. actionType 1 picks reward video, 2 picks interstitial, and any
 * other value does nothing. Each branch plays a cached ad when one is ready; otherwise it loads
 * and plays in one call, and adPosition is passed through either way.
 */
package com.belledex.sdklib;

import android.app.Activity;

import com.elrania.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;

class AdPlayRunnable implements Runnable {

    final tzAdSdk sdk;

    AdPlayRunnable(tzAdSdk tzsdk, int actionType, int adPosition){
        this.sdk = tzsdk;
        this.actionType = actionType;
        this.adPosition = adPosition;
    }

    final int actionType;
    final int adPosition;

    @Override
    public void run() {
        switch (actionType){
            case 1:{  // rewardvideo
                if(WatchVideoStrategy.getInstance().isCachedVideo()){
                    WatchVideoStrategy.getInstance().playCachedVideo(adPosition);
                }else{
                    // Needs sdk.getContext() to be an Activity, as the cast shows.
                    WatchVideoStrategy.getInstance().loadAndPlay((Activity)sdk.getContext(), adPosition);
                }
                break;
            }
            case 2:{  // interstitial
                if(InterstitialStrategyManager.getInstance().isAdLoaded()){
                    // The callback keeps this runnable as its owner.
                    InterstitialStrategyManager.getInstance().playCacheAd(new InterstitialCacheCallback(this), adPosition);
                }else{
                    InterstitialStrategyManager.getInstance().loadAndPlay(adPosition);
                }
                break;
            }
        }
    }
}
