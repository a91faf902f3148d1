/*
 * Each callback logs its name under the tag "native callback " and posts a task with
 * runOnGLThread, so the script side is reached from the GL thread. Load failure, no-cache failure
 * and load success each get their own task class, and the success task carries the NativeAdData.
 * Clicks and impressions pass adType on, so onClick(5) ends as tzAdSdk.onNativeAdClick(5,"",0).
 */
package com.belledex.sdklib;

import android.util.Log;

import me.dt.nativeadlibary.callback.NativeAdCallback;
import me.dt.nativeadlibary.callback.NativeAdError;
import me.dt.nativeadlibary.callback.model.NativeAdData;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Forwards native ad callbacks to the javascript side on the GL thread.
 *
 */
class NativeAdListener implements NativeAdCallback {

    final tzAdSdk sdk;

    NativeAdListener(tzAdSdk sdk){
        this.sdk = sdk;
    }

    @Override
    public void onLoadFailed(NativeAdError adError) {
        // The cast requires sdk.getContext() to be a Cocos2dxActivity, and this holds for every
        // callback here.
        Log.d("native callback ", "onLoadFailed");
        ((Cocos2dxActivity)sdk.getContext()).runOnGLThread(new NativeLoadErrorTask(this));
    }
    @Override
    public void onLoadNoCacheFailed(NativeAdError adError) {
        // This case uses NativeIdleTask, not the error task used by onLoadFailed. In both failure
        // cases adError is not passed on.
        Log.d("native callback ", "onLoadNoCacheFailed");
        ((Cocos2dxActivity)sdk.getContext()).runOnGLThread(new NativeIdleTask(this));
    }
    @Override
    public void onLoadSuccess(NativeAdData adData) {
        Log.d("native callback ", "onLoadSuccess");

        ((Cocos2dxActivity)sdk.getContext()).runOnGLThread(new NativeCachedTask(this, adData));
    }
    @Override
    public void onClick(int adType) {
        Log.d("native callback ", "onClick");
        ((Cocos2dxActivity)sdk.getContext()).runOnGLThread(new NativeAdClickRunnable(this, adType));
    }
    @Override
    public void onImpression(int adType) {
        Log.d("native callback ", "onImpression");
        ((Cocos2dxActivity)sdk.getContext()).runOnGLThread(new NativeAdImpressionRunnable(this, adType));
    }
}
