/*
 * Wraps AppLovin's rewarded (incentivized) video in the BaseAd lifecycle. init requires a user id,
 * starts the SDK, creates the incentivized interstitial on the application context and tags it
 * with that id. startLoad preloads a video and reports LOAD_READY or LOAD_FAIL. startPlay asks the
 * SDK whether a video can be shown, then passes reward, playback, display and click listeners to
 * show. The reward callbacks only log. All play statuses come from the playback, display and click
 * callbacks, apart from PLAY_START, which startPlay sets itself.
 */
package com.elrania.adlibrary.ad.adinstance.applovin;

import android.util.Log;

import common.util.Preconditions;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import ad.base.AdInstanceBase;
import ad.base.BaseAd;
import ad.model.AdStatus;

import java.util.Map;

/**
 * <p>
 * AppLovin video ads
 */

public class AppLovinVideoServiceImpl extends BaseAd {

    private static final String TAG = "AppLovinVideo";
    private static final String AD_NAME = "AppLovin";
    /**
     * Set only in init, after the null check, and used as the SDK user identifier.
     */
    private String mUserId;
    /**
     * Created in init. startLoad calls preload on it directly, so init must run before the first
     * load.
     */
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    public static AppLovinVideoServiceImpl newInstance() {
        return AppLovinVideoServiceImplHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first newInstance call, which makes the shared
     * instance lazy and its creation thread-safe.
     */
    private static class AppLovinVideoServiceImplHolder {
        private static AppLovinVideoServiceImpl INSTANCE = new AppLovinVideoServiceImpl();
    }

    @Override
    protected void destroyInstance() {
        Log.i(TAG, "destroyInstance");
    }

    @Override
    protected void init() {
        Log.i(TAG, "init");
        // The configured userId goes through Preconditions.checkNotNull before it is stored and passed
        // to setUserIdentifier.
        String userId = getAdInstanceConfiguration().userId;
        Preconditions.checkNotNull(userId);
        mUserId = userId;
        AppLovinSdk.initializeSdk(getAdInstanceConfiguration().activity);
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(getAdInstanceConfiguration().activity.
                getApplicationContext());
        incentivizedInterstitial.setUserIdentifier(mUserId);
    }

    @Override
    protected void startLoad() {
        Log.i(TAG, "startLoad");
        // When a video is already loaded, LOAD_READY is re-set and no new preload is started.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, "startLoad has already loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            setAdStatus(AdStatus.AD_STATUS_LOAD_START);
            //load video
            incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    Log.i(TAG, "cacheVideo rewarded video loaded.");
                    // Success uses the two-argument setAdStatus with AD_CALL_BACK_LOAD_READY. The
                    // failure path passes only the status.
                    setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdInstanceBase.AD_CALL_BACK_LOAD_READY);
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    Log.i(TAG, "Rewarded video failed to load with error code " + errorCode);
                    setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
                }
            });
        }
    }


    @Override
    protected void startPlay() {
        Log.i(TAG, "startPlay");
        // Only startPlay guards against a missing interstitial. It reports PLAY_NOT_INIT rather
        // than calling into the SDK.
        if (incentivizedInterstitial == null) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else {
            // Readiness is asked of the SDK object itself. The stored status is not consulted, so
            // a LOAD_READY status alone does not allow a show.
            if (incentivizedInterstitial.isAdReadyToDisplay()) {
                Log.i(TAG, "startPlay ad is ready");
                //show video
                // Define a reward callback listener
                final AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                    @Override
                    public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                        Log.i(TAG, "userOverQuota");
                    }

                    @Override
                    public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                        Log.i(TAG, "userRewardRejected");

                    }

                    @Override
                    public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                        Log.i(TAG, "validationRequestFailed");

                    }

                    @Override
                    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                        Log.i(TAG, "userRewardVerified");

                    }


                    public void userDeclinedToViewAd(AppLovinAd ad) {
                        Log.i(TAG, "userDeclinedToViewAd");

                    }
                };

                AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
                    @Override
                    public void videoPlaybackBegan(AppLovinAd ad) {
                        Log.i(TAG, "Video Started");
                        setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
                    }

                    @Override
                    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                        Log.i(TAG, "Video Ended");
                        // PLAY_COMPLETE is set whenever playback ends, whatever percentViewed or
                        // fullyWatched report.
                        setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
                    }
                };

                AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                        // Display is only logged. PLAY_START is set by startPlay right after show.
                        Log.i(TAG, "Ad Displayed");
                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {
                        Log.i(TAG, "Ad Dismissed");
                        // Closing the ad reports PLAY_CLOSED. This is the last status of a play
                        // cycle.
                        setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
                    }

                };

                AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {
                        Log.i(TAG, "onClicked");
                        setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
                    }
                };

                // Shows on the configured activity. The four listeners are passed in the SDK's
                // order: reward, playback, display, click.
                incentivizedInterstitial.show(getAdInstanceConfiguration().activity,
                        rewardListener, videoListener, displayListener, clickListener);

                // Set right after show returns rather than from a display callback. It is the only
                // status startPlay sets on the ready path.
                setAdStatus(AdStatus.AD_STATUS_PLAY_START);
            } else {
                Log.i(TAG, "startPlay ad is not ready");
                setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            }
        }
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }
}
