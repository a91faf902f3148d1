/*
 * Wraps the IronSource interstitial API as an ad loader. init registers a listener and starts the
 * SDK with the configured app key; startLoad and startPlay then ask the SDK directly, and the
 * listener turns each SDK callback into an AdStatus through setAdStatus. init must run before
 * loading, because the listener it registers is how asynchronous load results and play events
 * reach this object. A ready interstitial is reported two ways: the SDK's ready callback passes
 * AD_CALL_BACK_LOAD_READY, while a startLoad that finds one already ready sets LOAD_READY without
 * it.
 */
package com.elrania.adlibrary.ad.adinstance.ironSource;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import ad.base.AdInstanceBase;
import ad.base.AdLoaderBase;
import ad.model.AdStatus;

/**
 * IronSource interstitial. The placement id is the IronSource placement name; a shown interstitial
 * counts as complete once its show succeeded.
 */
public class IronSourceInterstitialServiceImpl extends AdLoaderBase {
    private static final String TAG = "IronSourceInterstitial";
    private static final String AD_NAME = "IronSourceInterstitialServiceImpl";

    /**
     * Inner rather than static, so each callback can call setAdStatus on the enclosing loader.
     */
    private class IronSourceInterstitialListener implements InterstitialListener {
        @Override
        public void onInterstitialAdReady() {
            Log.i(TAG, "onInterstitialAdReady");
            // Only this asynchronous path passes AD_CALL_BACK_LOAD_READY; startLoad's own ready
            // branch sets the bare status.
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdInstanceBase.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            Log.i(TAG, "onInterstitialAdLoadFailed " + error.getErrorMessage());
            setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onInterstitialAdOpened() {
            Log.i(TAG, "onInterstitialAdOpened");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            Log.i(TAG, "onInterstitialAdShowSucceeded");
            setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            Log.i(TAG, "onInterstitialAdShowFailed " + error.getErrorMessage());
            setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }

        @Override
        public void onInterstitialAdClicked() {
            Log.i(TAG, "onInterstitialAdClicked");
            setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        @Override
        public void onInterstitialAdClosed() {
            Log.i(TAG, "onInterstitialAdClosed");
            setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }
    }

    @Override
    protected void destroyInstance() {
        Log.i(TAG, "destroyInstance");
    }

    @Override
    protected void init() {
        Log.i(getAdName(), " appKey = " + getAdInstanceConfiguration().appId);
        // The listener is set before the SDK starts, so it is in place for any interstitial
        // callback that follows.
        IronSource.setInterstitialListener(new IronSourceInterstitialListener());
        IronSource.init(getAdInstanceConfiguration().activity, getAdInstanceConfiguration().appId);
    }

    @Override
    protected void startLoad() {
        // A load already started or waiting only re-marks IS_LOADING and never calls
        // loadInterstitial again. Example: the first call sets START and requests, a second sets
        // IS_LOADING, a third keeps IS_LOADING, and only the SDK callback ends the wait.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(TAG, "is loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (IronSource.isInterstitialReady()) {
            Log.i(TAG, "is loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            Log.i(TAG, "start load");
            // START is set before the request, so a ready or failed callback arriving during
            // loadInterstitial is not overwritten by START afterwards.
            setAdStatus(AdStatus.AD_STATUS_LOAD_START);
            IronSource.loadInterstitial();
        }
    }

    @Override
    protected void startPlay() {
        // Without a ready interstitial no show is attempted, and the caller sees IS_NOT_READY at
        // once.
        if (!IronSource.isInterstitialReady()) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            IronSource.showInterstitial(getAdInstanceConfiguration().adPlacementId);
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
        }
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }
}
