/*
 * Relays video ad events from the ad library to script. Each callback logs under the tag
 * "video-callback ". Most callbacks also wrap their argument in a Runnable handed to
 * runOnGLThread, so the Cocos2d-x script bridging happens on the GL thread. The mapping from
 * events to tasks mirrors the interstitial listener, with video tasks that format
 * tzAdSdk.onVideoAd… calls.
 */
package com.belledex.sdklib;

import android.util.Log;

import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListener;

import ad.error.AdError;
import ad.config.AdConfiguration;

import org.cocos2dx.lib.Cocos2dxActivity;

class VideoAdListener implements VideoInterstitialStategyListener {
    /**
     * Its getContext result is cast to Cocos2dxActivity in every posting callback, so it must be
     * one.
     */
    final tzAdSdk sdk;

    VideoAdListener(tzAdSdk tzadsdk) {
        this.sdk = tzadsdk;
    }

    @Override
    public void onAdPlaySucceeded(AdConfiguration adConfiguration) {
        Log.d("video-callback ", "onAdPlaySucceeded");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new VideoAdShowTask(this, adConfiguration));
    }

    /**
     * Playback errors carry the AdConfiguration, so script learns which provider, placement and
     * position failed.
     */
    @Override
    public void onAdPlayError(AdConfiguration adConfiguration) {
        Log.d("video-callback ", "onAdPlayError");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new VideoPlayErrorTask(this, adConfiguration));
    }

    /**
     * Logged only; no task is posted for this event.
     */
    @Override
    public void onAdShowing(AdConfiguration adConfiguration) {
        Log.d("video-callback ", "onAdShowing");
    }

    /**
     * Unlike the other posting callbacks, the task built here gets only the listener, not the
     * AdConfiguration.
     */
    @Override
    public void onAdStartLoading(AdConfiguration adConfiguration) {
        Log.d("video-callback ", "onAdStartLoading");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new NoOpTask(this));
    }

    @Override
    public void onAdCached(AdConfiguration adConfiguration) {
        Log.d("video-callback ", "onAdCached");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new VideoAdCachedTask(this, adConfiguration));
    }

    @Override
    public void onAdClosed(AdConfiguration adConfiguration) {
        Log.d("video-callback ", "onAdClosed");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new VideoAdCloseTask(this, adConfiguration));
    }

    @Override
    public void onAdClick(AdConfiguration adConfiguration) {
        Log.d("video-callback ", "onAdClick");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new VideoClickTask(this, adConfiguration));
    }

    @Override
    public void onAdComplete(AdConfiguration adConfiguration) {
        Log.d("video-callback ", "onAdComplete");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new VideoCompleteTask(this, adConfiguration));
    }

    /**
     * The whole AdError is handed over; its task reads the AdConfiguration from it on the GL
     * thread.
     */
    @Override
    public void onAdLoadError(AdError adError) {
        Log.d("video-callback ", "onAdLoadError");
        ((Cocos2dxActivity) this.sdk.getContext()).runOnGLThread(new VideoLoadErrorTask(this, adError));
    }

    /**
     * The two all-level callbacks are empty: no log and no task.
     */
    @Override
    public void onAdAllStartLoading() {
    }

    @Override
    public void onAdAllFailed() {
    }
}
