/*
 * Wraps IronSource rewarded video. init keeps the Activity, registers the listener, starts the SDK
 * and hooks this object into that Activity's lifecycle, so pause and resume reach IronSource.
 * Unlike the interstitial, startLoad never asks the SDK to load: it marks LOAD_START and waits,
 * and the availability callback turns that wait into LOAD_READY. mActivity is set only in init and
 * read by onResume and onPause, so init must come first. The listener maps play events to
 * AdStatus; the opened and rewarded callbacks only log.
 */
package com.elrania.adlibrary.ad.adinstance.ironSource;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import ad.base.AdInstanceBase;
import ad.base.BaseAd;
import ad.model.AdStatus;
import common.framework.ads.support.ActivityLifecycleManager;

/**
 * IronSource rewarded video. The SDK loads videos by itself and reports their availability; a load
 * here waits for an available video. The placement id is the IronSource placement name.
 */
public class IronSourceVideoServiceImpl extends BaseAd {
    private static final String TAG = "IronSourceVideoServiceImpl";
    private static final String AD_NAME = "IronSourceVideoServiceImpl";
    /**
     * Null until init; the Activity handed to IronSource's init, onResume and onPause and to the
     * lifecycle registration.
     */
    private Activity mActivity;

    private class IronSourceRewardedVideoListener implements RewardedVideoListener {
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            Log.i(TAG, "onRewardedVideoAvailabilityChanged " + available);
            // Availability is a load result only while a load waits for it.
            if (available && (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING)) {
                // Example: available=true while the status is PLAY_CLOSED changes nothing, and
                // available=false never changes the status, so a video that disappears during a
                // wait leaves the load waiting.
                setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdInstanceBase.AD_CALL_BACK_LOAD_READY);
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            // Sets no status; IS_PLAYING comes from the started callback.
            Log.i(TAG, "onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoAdStarted() {
            Log.i(TAG, "onRewardedVideoAdStarted");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRewardedVideoAdEnded() {
            Log.i(TAG, "onRewardedVideoAdEnded");
            // Completion is tied to the video's end, not to the reward callback, which only logs.
            setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            Log.i(TAG, "onRewardedVideoAdRewarded " + placement.getRewardName() + " " + placement.getRewardAmount());
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            Log.i(TAG, "onRewardedVideoAdShowFailed " + error.getErrorMessage());
            setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            Log.i(TAG, "onRewardedVideoAdClicked");
            setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.i(TAG, "onRewardedVideoAdClosed");
            setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }
    }

    @Override
    protected void destroyInstance() {
        Log.i(TAG, "destroyInstance");
    }

    @Override
    protected void init() {
        mActivity = getAdInstanceConfiguration().activity;
        Log.i(getAdName(), " appKey = " + getAdInstanceConfiguration().appId);
        IronSource.setRewardedVideoListener(new IronSourceRewardedVideoListener());
        // Starts the SDK with the same app key that is logged above.
        IronSource.init(mActivity, getAdInstanceConfiguration().appId);
        // IronSource needs the Activity's pause and resume.
        new ActivityLifecycleManager(getAdName()).register(mActivity, this);
    }

    /**
     * Reached through the lifecycle registration made in init, only for mActivity's own events.
     */
    @Override
    public void onResume() {
        IronSource.onResume(mActivity);
    }

    @Override
    public void onPause() {
        IronSource.onPause(mActivity);
    }

    @Override
    protected void startLoad() {
        // Availability is checked before the waiting states, so a video that became available
        // while no load was waiting is reported at once. Example: status START with a video
        // available goes straight to LOAD_READY, without the callback flag.
        if (IronSource.isRewardedVideoAvailable()) {
            Log.i(TAG, "rewarded video is available");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(TAG, "rewarded video is loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else {
            Log.i(TAG, "wait for an available rewarded video");
            // No SDK call is made here; only a later availability callback ends this wait.
            setAdStatus(AdStatus.AD_STATUS_LOAD_START);
        }
    }

    @Override
    protected void startPlay() {
        // Without an available video no show is attempted, and the caller sees IS_NOT_READY.
        if (!IronSource.isRewardedVideoAvailable()) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            IronSource.showRewardedVideo(getAdInstanceConfiguration().adPlacementId);
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
        }
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }
}
