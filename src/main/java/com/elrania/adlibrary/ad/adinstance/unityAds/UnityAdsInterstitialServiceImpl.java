/*
 * Drives one Unity Ads interstitial placement through a load-then-show cycle and reports progress
 * only through setAdStatus. init reads the activity, app id and placement from the instance
 * configuration and starts the SDK with the inner listener. startLoad and startPlay branch on the
 * current status, and the listener's callbacks move the status on as the SDK reports ready, start,
 * finish or error. The placement remembered at init lets startLoad re-initialise when the
 * configuration switches placements, and a play flag ties SDK errors to a show this class began.
 */
package com.elrania.adlibrary.ad.adinstance.unityAds;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import ad.base.AdLoaderBase;
import ad.model.AdStatus;

public class UnityAdsInterstitialServiceImpl extends AdLoaderBase {

    private final static String AD_NAME = "AdConfigLog UnityAdsInterstitial";
    private final static String TAG = "UnityAdsIntersImpl";
    private Activity mActivity;
    private String mLastPlacement;

    /**
     * Returns the one shared instance. The holder class is loaded, and the object built, only on
     * the first call, so every caller sees the same status and fields.
     */
    public static UnityAdsInterstitialServiceImpl newInstance() {
        return UnityAdsInterstitialServiceImpl.UnityAdsInterstitialServiceImplHolder.INSTANCE;
    }

    private static class UnityAdsInterstitialServiceImplHolder {
        private static UnityAdsInterstitialServiceImpl INSTANCE = new UnityAdsInterstitialServiceImpl();
    }

    @Override
    protected void destroyInstance() {
        Log.i(TAG, "destroyInstance");
    }

    private boolean isInited = false;
    /**
     * Built with the object, so it already exists when init hands it to the SDK.
     */
    private final UnityAdsListener myAdsListener = new UnityAdsListener();

    @Override
    protected void init() {
        try {
            mActivity = getAdInstanceConfiguration().activity;
            UnityAds.initialize(mActivity, getAdInstanceConfiguration().appId, myAdsListener, false);
            // Stored only after initialize returns without throwing; startLoad compares it with
            // the current configuration to detect a placement change.
            mLastPlacement = getAdInstanceConfiguration().adPlacementId;
            Log.i(getAdName(), " Key = " + getAdInstanceConfiguration().appId);
            Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
            // Set last, so a throw from any earlier step leaves this false, and startLoad and
            // startPlay then return at once.
            isInited = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(getAdName(), " e = " + e.getMessage());
            isInited = false;
        }
    }

    @Override
    protected void startLoad() {
        if (!isInited) {
            return;
        }
        // A load already under way is not restarted and is just re-reported as loading, and a
        // ready ad is re-reported as ready, so repeated calls issue no second load.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(TAG, " rewarded is loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, " rewarded is Loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            try {
                // Example: init stored placement A and the configuration now says B; init runs
                // again with B, and mLastPlacement becomes B before loading.
                if (!mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)) {
                    // if is differnt placementId
                    Log.i(getAdName(), "update PlacementId = " + getAdInstanceConfiguration().adPlacementId);
                    init();
                }
                Log.i(TAG, " rewarded start load");
                if (UnityAds.isInitialized()) {
                    if (!UnityAds.isReady()) {
                        Log.i(TAG, "adPlacementId   = " + getAdInstanceConfiguration().adPlacementId);
                        // not ready yet: load the placement
                        UnityAds.load(getAdInstanceConfiguration().adPlacementId);
                    }
                    // LOAD_START is set whether or not load was called; LOAD_LOAD_READY arrives
                    // later through onUnityAdsReady.
                    setAdStatus(AdStatus.AD_STATUS_LOAD_START);
                } else {
                    // If the SDK is not initialised, the attempt is reported as failed rather than
                    // retried.
                    setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
                }
            } catch (Exception e) {
                // The exception is only printed, so the status stays wherever the last setAdStatus
                // left it.
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void startPlay() {
        Log.i(TAG, "startPlay");
        if (!isInited) {
            return;
        }
        // Only an ad in the ready state is shown; any other status yields PLAY_IS_NOT_READY
        // without touching the SDK.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            //show
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Readiness is checked again on the UI thread because it can change between
                    // the status check and this run. The flag and PLAY_START are set before show,
                    // so callbacks raised during show see a play in progress.
                    if (UnityAds.isReady(getAdInstanceConfiguration().adPlacementId)) {
                        isCurrentUnityAdInterstitialPlay = true;
                        setAdStatus(AdStatus.AD_STATUS_PLAY_START);
                        UnityAds.show(mActivity, getAdInstanceConfiguration().adPlacementId);
                    } else {
                        setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                    }
                }
            });
        } else {
            Log.i(TAG, "startPlay has not loaded, not play");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    /**
     * True from a show call until its finish or an error; it lets onUnityAdsError tell play errors
     * from load errors.
     */
    private boolean isCurrentUnityAdInterstitialPlay = false;

    private class UnityAdsListener implements IUnityAdsListener {


        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.i(TAG, "onUnityAdsError message " + message);
            // An error with no show in progress leaves the status unchanged, but the flag is
            // cleared either way.
            if (isCurrentUnityAdInterstitialPlay) {
                setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR);
            }
            isCurrentUnityAdInterstitialPlay = false;

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            Log.i(TAG, "onUnityAdsFinish message " + finishState.toString());
            // Every finish state for this placement, completed or skipped, is reported the same
            // way, as closed.
            if (placementId.equalsIgnoreCase(getAdInstanceConfiguration().adPlacementId)) {
                Log.i(TAG, "Current UnityAdInterstitial Play");
                isCurrentUnityAdInterstitialPlay = false;
                setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
            }

        }

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.i(TAG, "onUnityAdsReady placementId " + placementId);
            if (placementId.equalsIgnoreCase(getAdInstanceConfiguration().adPlacementId)) {
                setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.i(TAG, "onUnityAdsStart placementId " + placementId);
            // Both statuses are set back to back, so completion is reported as soon as playback
            // begins rather than at finish.
            if (placementId.equalsIgnoreCase(getAdInstanceConfiguration().adPlacementId)) {
                setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
                setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
            }
        }
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }
}
