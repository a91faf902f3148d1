/*
 * Drives one Unity Ads rewarded video placement through the same load, show and callback cycle,
 * reporting each step through setAdStatus. The configured placement and the one remembered at init
 * decide whether startLoad re-initialises the SDK before loading. A flag set by startPlay and
 * cleared by the finish or error callback decides whether an SDK error counts as a play error.
 * Unlike a plain close, completion is reported only when the SDK says the video was watched to the
 * end.
 */
package com.elrania.adlibrary.ad.adinstance.unityAds;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import ad.base.BaseAd;
import ad.model.AdStatus;

public class UnityAdsVideoServiceImpl extends BaseAd {

    private final static String AD_NAME = "AdConfigLog UnityAdsVideo";
    private final static String TAG = "UnityAdsVideoServiceImpl";
    private Activity mActivity;

    /**
     * Returns the one shared instance, built lazily by the holder class on the first call, so all
     * callers share its status and fields.
     */
    public static UnityAdsVideoServiceImpl newInstance() {
        return UnityAdsVideoServiceImpl.UnityAdsVideoServiceImplHolder.INSTANCE;
    }

    private static class UnityAdsVideoServiceImplHolder {
        private static UnityAdsVideoServiceImpl INSTANCE = new UnityAdsVideoServiceImpl();
    }

    @Override
    protected void destroyInstance() {
        Log.i(TAG, "destroyInstance");
    }

    private boolean isInited = false;
    private String mLastPlacement;

    @Override
    protected void init() {
        Log.i(getAdName(), " init Key = " + getAdInstanceConfiguration().appId);
        Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
        try {
            mActivity = getAdInstanceConfiguration().activity;
            // The listener field is declared further down, but field initialisers run at
            // construction, long before init is called, so it is set by this point.
            UnityAds.initialize(mActivity, getAdInstanceConfiguration().appId, myAdsListener, false);
            // Recorded only if initialize did not throw; startLoad later compares it with the
            // configured placement.
            mLastPlacement = getAdInstanceConfiguration().adPlacementId;
            Log.i(getAdName(), " Key = " + getAdInstanceConfiguration().appId);
            Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
            // Set last, so any throw above leaves the instance inert: startLoad and startPlay
            // return immediately while this is false.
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
        // A load in progress is only re-reported, and a ready ad stays ready, so repeated calls
        // never start a second load.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(TAG, " rewarded is loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, " rewarded is Loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            try {
                // Example: init stored placement A, the configuration now holds B; init runs with
                // B, mLastPlacement becomes B, and loading continues with B.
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
                    // LOAD_START is reported even when no load was issued; the ready status comes
                    // from onUnityAdsReady.
                    setAdStatus(AdStatus.AD_STATUS_LOAD_START);
                } else {
                    // An uninitialised SDK makes the attempt fail immediately, with no retry.
                    setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
                }
            } catch (Exception e) {
                // Only printed; the status is left as it was before the failure.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void startPlay() {
        if (!isInited) {
            return;
        }
        Log.i(TAG, "startPlay");
        // Any status other than ready skips the SDK entirely and reports PLAY_IS_NOT_READY.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, "startPlay has loaded,start play getAdInstanceConfiguration().adPlacementId " + getAdInstanceConfiguration().adPlacementId);
            //show
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Readiness is checked again here because it may change before this
                        // runnable runs. The flag and PLAY_START precede show so that callbacks
                        // fired during show find a play in progress.
                        if (UnityAds.isReady(getAdInstanceConfiguration().adPlacementId)) {
                            isCurrentUnityAdVideoPlay = true;
                            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
                            UnityAds.show(mActivity, getAdInstanceConfiguration().adPlacementId);
                        } else {
                            Log.i(TAG, "startPlay error ");
                            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                        }
                    } catch (Exception e) {
                        // Only printed; the status stays wherever the last setAdStatus left it.
                        e.printStackTrace();
                    }

                }
            });
        } else {
            Log.i(TAG, "startPlay has not loaded, not play");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    /**
     * True between a show call and its finish or error callback.
     */
    private boolean isCurrentUnityAdVideoPlay = false;
    private final UnityAdsListener myAdsListener = new UnityAdsListener();

    private class UnityAdsListener implements IUnityAdsListener {


        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.i(TAG, "onUnityAdsError message " + message);
            // Errors outside a show, such as during loading, change no status, though the flag is
            // cleared regardless.
            if (isCurrentUnityAdVideoPlay) {
                setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR);
            }
            isCurrentUnityAdVideoPlay = false;
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            Log.i(TAG, "onUnityAdsFinish message " + finishState.toString());
            if (placementId.equalsIgnoreCase(getAdInstanceConfiguration().adPlacementId)) {
                Log.i(TAG, "Current UnityAdVideoPlay Play");
                isCurrentUnityAdVideoPlay = false;
                // Example: a video watched to the end gives COMPLETED, so COMPLETE then CLOSED are
                // set; a skipped or failed finish gives only CLOSED, so a status listener sees
                // COMPLETE only for full views.
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
                }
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
            // Start only marks playback as running; completion waits for onUnityAdsFinish.
            if (placementId.equalsIgnoreCase(getAdInstanceConfiguration().adPlacementId)) {
                setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
            }
        }
    }


    @Override
    protected String getAdName() {
        return AD_NAME;
    }


}
