/*
 * Relays interstitial ad events from the ad library to the game's script side. Each callback logs
 * under the tag "insert-callback ". Most callbacks also wrap their argument in a small Runnable
 * and post it through runOnGLThread, so the Cocos2d-x script bridge is called on the GL thread
 * rather than on the thread that delivered the event. Each posted task formats a
 * tzAdSdk.onInsertAd… script call from the ad's configuration.
 */
package com.belledex.sdklib;

import android.util.Log;

import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListener;

import ad.error.AdError;
import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxActivity;

class InsertAdListener implements VideoInterstitialStategyListener {
    /**
     * Supplies the Context for every posting callback; that Context must be a Cocos2dxActivity, or
     * the cast throws ClassCastException.
     */
    final tzAdSdk sdk;

    InsertAdListener(tzAdSdk tzadsdk) {
        this.sdk = tzadsdk;
    }

    /**
     * Play success is reported to script as onInsertAdShow, not under a succeeded name.
     */
    @Override
    public void onAdPlaySucceeded(AdConfiguration adConfiguration) {
        Log.d("insert-callback ", "onAdPlaySucceeded");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new InsertPlaySucceededTask(this, adConfiguration));
    }

    @Override
    public void onAdPlayError(AdConfiguration adConfiguration) {
        Log.d("insert-callback ", "onAdPlayError");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new InsertPlayErrorTask(this, adConfiguration));
    }

    /**
     * Only logged; nothing reaches the script side for this event.
     */
    @Override
    public void onAdShowing(AdConfiguration adConfiguration) {
        Log.d("insert-callback ", "onAdShowing");
    }

    /**
     * The loading task's run is empty, so this posts work to the GL thread that calls no script.
     */
    @Override
    public void onAdStartLoading(AdConfiguration adConfiguration) {
        Log.d("insert-callback ", "onAdStartLoading");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new InsertLoadingTask(this));
    }

    @Override
    public void onAdCached(AdConfiguration adConfiguration) {
        Log.d("insert-callback ", "onAdCached");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new InsertCachedTask(this, adConfiguration));
    }

    @Override
    public void onAdClosed(AdConfiguration adConfiguration) {
        Log.d("insert-callback ", "onAdClosed");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new InsertClosedTask(this, adConfiguration));
    }

    @Override
    public void onAdClick(AdConfiguration adConfiguration) {
        Log.d("insert-callback ", "onAdClick");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new InsertClickTask(this, adConfiguration));
    }

    @Override
    public void onAdComplete(AdConfiguration adConfiguration) {
        Log.d("insert-callback ", "onAdComplete");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new InsertCompleteTask(this, adConfiguration));
    }

    /**
     * The whole AdError is handed over; its task reads the AdConfiguration from it on the GL
     * thread.
     */
    @Override
    public void onAdLoadError(AdError adError) {
        Log.d("insert-callback ", "onAdLoadError");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new InsertLoadErrorTask(this, adError));
    }

    /**
     * Neither of the all-level callbacks logs or posts anything.
     */
    @Override
    public void onAdAllStartLoading() {
    }

    @Override
    public void onAdAllFailed() {
    }
}
