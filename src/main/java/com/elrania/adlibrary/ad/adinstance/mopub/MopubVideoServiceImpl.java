/*
 * Wraps MoPub rewarded video as a singleton ad. It works through the SDK's static
 * MoPubRewardedVideos API, keyed by the configured placement, rather than a held instance object.
 * getAdStatus reports LOAD_READY whenever the SDK holds a video for the placement, whatever status
 * was stored. startLoad initializes the SDK with a configuration built from the placement,
 * registers a listener that maps SDK callbacks to AdStatus values, and requests a video. startPlay
 * shows the video only when one is available. init has to run first, since startLoad passes the
 * activity that init stores to the SDK.
 */
package com.elrania.adlibrary.ad.adinstance.mopub;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.elrania.adlibrary.ad.tool.GdprManager;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

import ad.base.AdInstanceBase;
import ad.base.BaseAd;
import ad.model.AdStatus;
import common.util.Preconditions;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MopubVideoServiceImpl extends BaseAd {

    private static final String TAG = "MopubVideoServiceImpl";

    private static final String AD_NAME = "MopubVideoServiceImpl";
    private static final List<String> sNetworksToInit = new LinkedList<String>();
    private Activity mActivity;

    public static MopubVideoServiceImpl getInstance() {
        return MoPubServiceImplHolder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created once, on the first call to getInstance.
     */
    private static class MoPubServiceImplHolder {
        private static MopubVideoServiceImpl INSTANCE = new MopubVideoServiceImpl();

    }

    /**
     * The configured placement doubles as the ad unit for SDK initialization. Logging is set to
     * DEBUG and legitimate interest is disallowed.
     */
    private SdkConfiguration createMediationConfig() {
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(getAdInstanceConfiguration().adPlacementId);
        return builder.withLogLevel(MoPubLog.LogLevel.DEBUG).withLegitimateInterestAllowed(false).build();
    }

    private class RewardedVideoListener implements MoPubRewardedVideoListener {
        @Override
        public void onRewardedVideoLoadSuccess(String adUnitId) {
            Log.d(TAG, "Mopub video onRewardedVideoLoadSuccess,adUnitId=" + adUnitId);
            // Passes the load-ready callback flag; the cached-video path in startLoad sets the
            // same status without it.
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdInstanceBase.AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
            Log.d(TAG, "Mopub video onRewardedVideoLoadFailure,adUnitId=" + adUnitId + ",errorCode=" + errorCode.toString());
            setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onRewardedVideoStarted(String adUnitId) {
            Log.d(TAG, "Mopub video onRewardedVideoStarted,adUnitId=" + adUnitId);
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
            Log.d(TAG, "Mopub video onRewardedVideoPlaybackError,adUnitId=" + adUnitId + ",errorCode=" + errorCode.toString());
            setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }

        @Override
        public void onRewardedVideoClosed(String adUnitId) {
            Log.d(TAG, "Mopub video onRewardedVideoClosed,adUnitId=" + adUnitId);
            setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {

            Log.d(TAG, "Mopub video onRewardedVideoCompleted");
            // The reward and the set of ad units are ignored; completion becomes PLAY_COMPLETE
            // only.
            setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onRewardedVideoClicked(String adUnitId) {
            Log.i(TAG, "onClicked");
            setAdStatus(AdStatus.AD_STATUS_CLICK_AD);

        }
    }

    @Override
    public AdStatus getAdStatus() {

        // A null or empty placement skips the SDK query and falls back to the stored status.
        // Example: with LOAD_FAIL stored but a video cached for the placement, this returns
        // LOAD_READY.
        if (!TextUtils.isEmpty(getAdInstanceConfiguration().adPlacementId)) {
            if (MoPubRewardedVideos.hasRewardedVideo(getAdInstanceConfiguration().adPlacementId)) {
                return AdStatus.AD_STATUS_LOAD_LOAD_READY;
            } else {
                return super.getAdStatus();
            }
        } else {
            return super.getAdStatus();
        }

    }

    /**
     * Nothing to release, since this class keeps no SDK object of its own.
     */
    @Override
    protected void destroyInstance() {
    }

    @Override
    protected void init() {

        {
            final Activity activity = getAdInstanceConfiguration().activity;
            Preconditions.checkNotNull(activity, "Mopub Interstitial activity cannot be null");
            mActivity = activity;
        }
    }

    @Override
    protected void startLoad() {
        // Only null is checked here; an empty placement goes on to the later branches.
        if (getAdInstanceConfiguration().adPlacementId == null) {
            Log.d(TAG, "Mopub video  play，adUnitId == null");
            setAdStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);

        } else if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.d(TAG, "Mopub is loading");
            // A repeat request during a load only sets IS_LOADING and starts no second load.
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else {


            // A cached video makes getAdStatus return LOAD_READY, so reaching this branch a second
            // time sets READY again without reloading.
            if (MoPubRewardedVideos.hasRewardedVideo(this.getAdInstanceConfiguration().adPlacementId)) {
                Log.d(TAG, "Mopub video  is Loaded");
                setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
            } else {
                Log.i(TAG, "Mopub adPlacementId =" + getAdInstanceConfiguration().adPlacementId);
                setAdStatus(AdStatus.AD_STATUS_LOAD_START);
                // Every fresh load initializes the SDK again, with no completion listener. It
                // reapplies GDPR and replaces the listener before requesting the video.
                MoPub.initializeSdk(mActivity, createMediationConfig(), null);
                GdprManager.getInstance().setMopubGdprEnable();
                MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoListener());
                // The placement is both the ad unit to load and the last RequestParameters
                // argument.
                MoPubRewardedVideos.loadRewardedVideo(getAdInstanceConfiguration().adPlacementId,
                        new MoPubRewardedVideoManager.RequestParameters("video", "", null, getAdInstanceConfiguration().adPlacementId));
            }
        }
    }

    @Override
    protected void startPlay() {
        // A null placement reports PLAY_NOT_INIT without querying the SDK.
        if (getAdInstanceConfiguration().adPlacementId == null) {
            Log.d(TAG, "Mopub video  play，adUnitId == null");
            setAdStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (!MoPubRewardedVideos.hasRewardedVideo(getAdInstanceConfiguration().adPlacementId)) {
            Log.d(TAG, "Mopub video play，is not ready");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            Log.d(TAG, "Mopub video  play，start play");
            Log.i(TAG, "adPlacementId   = " + getAdInstanceConfiguration().adPlacementId);
            // PLAY_START is set before showRewardedVideo, so any status the listener sets from the
            // show follows it.
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
            MoPubRewardedVideos.showRewardedVideo(getAdInstanceConfiguration().adPlacementId);
        }
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }


}
