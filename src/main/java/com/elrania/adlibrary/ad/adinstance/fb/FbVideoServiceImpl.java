/*
 * Wraps a Facebook RewardedVideoAd for one ad instance. init builds the ad from the
 * configuration's activity and placement id and remembers that placement. startLoad checks, in
 * order, for a missing ad, a load already running and an ad already loaded, and only then rebuilds
 * the ad if the placement changed and starts a new load. Each load gets a fresh listener that
 * turns SDK callbacks into setAdStatus calls. startPlay shows the ad only when the SDK reports it
 * loaded.
 */
package com.elrania.adlibrary.ad.adinstance.fb;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ad.base.AdInstanceBase;
import ad.base.BaseAd;
import ad.model.AdStatus;

/**
 * Facebook rewarded video. Maps the SDK callbacks onto AdStatus: impression is IS_PLAYING, the
 * completed video COMPLETE and the close CLOSED.
 */
public class FbVideoServiceImpl extends BaseAd {
    private static final String TAG = "FbVideoServiceImpl";
    private static final String AD_NAME = "FbVideoServiceImpl";
    /**
     * Null before init and after destroyInstance; startLoad and startPlay check this first.
     */
    private RewardedVideoAd rewardedVideoAd;
    private String mLastPlacement;

    /**
     * An inner, non-static class, so its callbacks call the enclosing instance's setAdStatus;
     * startLoad creates a new one for every load.
     */
    class FbRewardedVideoListener implements RewardedVideoAdListener {

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.i(TAG, AD_NAME + " onError adError " + adError.getErrorMessage());
            // Every SDK error becomes the same load-fail status; the error message is only logged.
            setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.i(TAG, AD_NAME + " onAdLoaded");
            // Of all the callbacks, only this one passes a second argument to setAdStatus.
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdInstanceBase.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.i(TAG, AD_NAME + " onAdClicked");
            setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.i(TAG, AD_NAME + " onLoggingImpression");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.i(TAG, AD_NAME + " onRewardedVideoCompleted");
            setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onRewardedVideoClosed() {
            Log.i(TAG, AD_NAME + " onRewardedVideoClosed");
            setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }
    }

    @Override
    protected void destroyInstance() {
        // The null check and the reset to null let destroyInstance run twice without calling
        // destroy on a released ad.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    protected void init() {
        rewardedVideoAd = new RewardedVideoAd(getAdInstanceConfiguration().activity,
                getAdInstanceConfiguration().adPlacementId);
        Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
        // Kept so startLoad can tell when the configured placement changes and rebuild the ad.
        mLastPlacement = getAdInstanceConfiguration().adPlacementId;
    }

    @Override
    protected void startLoad() {
        if (rewardedVideoAd == null) {
            Log.i(TAG, AD_NAME + " null == rewardedVideoAd");
            setAdStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(TAG, AD_NAME + " is Loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (rewardedVideoAd.isAdLoaded()) {
            Log.i(TAG, AD_NAME + " is Loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            // mLastPlacement holds the id the current ad was built with. Example: built with "A",
            // then the configuration changes to "B": destroyInstance and init build a new ad for
            // "B" and set mLastPlacement to "B" before loading.
            if (!mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)) {
                Log.i(getAdName(), "update PlacementId = " + getAdInstanceConfiguration().adPlacementId);
                destroyInstance();
                init();
            }
            Log.i(TAG, AD_NAME + " start load");
            // Set before loadAd, so a startLoad call made during the load takes the is-loading
            // branch.
            setAdStatus(AdStatus.AD_STATUS_LOAD_START);
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(new FbRewardedVideoListener()).build());
        }
    }

    @Override
    protected void startPlay() {
        if (rewardedVideoAd == null) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (!rewardedVideoAd.isAdLoaded()) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            rewardedVideoAd.show();
            // PLAY_START follows show; the impression callback later moves the status to
            // IS_PLAYING.
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
        }
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }
}
