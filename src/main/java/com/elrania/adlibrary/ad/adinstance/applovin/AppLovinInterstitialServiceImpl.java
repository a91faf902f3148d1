/*
 * Wraps the AppLovin interstitial in the BaseAd lifecycle, reporting each stage through
 * setAdStatus. init starts the SDK and creates the interstitial dialog. startLoad asks the SDK's
 * ad service for the next ad in the configured zone and keeps it in currentAd. startPlay attaches
 * display, click and video listeners and then shows that stored ad. Both startLoad and startPlay
 * report NOT_INIT when called before init, and play requires a completed load.
 */
package com.elrania.adlibrary.ad.adinstance.applovin;

import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import ad.base.BaseAd;
import ad.model.AdStatus;

/**
 * <p>
 * AppLovin interstitial ads
 */

public class AppLovinInterstitialServiceImpl extends BaseAd {

    private static final String TAG = "AppLovinInterstitial";
    private static final String AD_NAME = "AppLovin";
    /**
     * Null until init runs. startLoad and startPlay use that null to report NOT_INIT instead of
     * touching the SDK.
     */
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Assigned only in the adReceived callback. startPlay needs it non-null and the status at
     * LOAD_READY before it shows anything.
     */
    private AppLovinAd currentAd;

    public static AppLovinInterstitialServiceImpl newInstance() {
        return AppLovinInterstitialServiceImplHolder.INSTANCE;
    }

    /**
     * The JVM initializes this nested class only on the first newInstance call. So the shared
     * instance is created lazily, and class-initialization locking makes that creation
     * thread-safe.
     */
    private static class AppLovinInterstitialServiceImplHolder {
        private static AppLovinInterstitialServiceImpl INSTANCE = new AppLovinInterstitialServiceImpl();
    }

    @Override
    protected void destroyInstance() {
        Log.i(TAG, "destroyInstance");
    }

    @Override
    protected void init() {
        Log.i(TAG, "init");
        AppLovinSdk.initializeSdk(getAdInstanceConfiguration().activity);
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getAdInstanceConfiguration().activity),
                getAdInstanceConfiguration().activity);
    }

    @Override
    protected void startLoad() {
        Log.i(TAG, "startLoad");
        if (interstitialAd == null) {
            setAdStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
            return;
        }
        // A second load request while an ad is ready makes no new request. It only re-sets
        // LOAD_READY, so the stored ad is kept.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(TAG, "startLoad has already loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }

        setAdStatus(AdStatus.AD_STATUS_LOAD_START);
        Log.i(TAG, "adPlacementId = " + getAdInstanceConfiguration().adPlacementId);
        // The request is asynchronous. The status stays LOAD_START until adReceived or
        // failedToReceiveAd replaces it with LOAD_READY or LOAD_FAIL.
        AppLovinSdk.getInstance(getAdInstanceConfiguration().activity.getApplication()).getAdService().loadNextAdForZoneId(
                getAdInstanceConfiguration().adPlacementId, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        Log.i(TAG, "startLoad adReceived");
                        currentAd = ad;
                        setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        Log.i(TAG, "errorCode =" + errorCode);
                        setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
                    }
                });
    }

    @Override
    protected void startPlay() {
        Log.i(TAG, "startPlay");
        if (interstitialAd == null) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }

        // Both conditions must hold. A status of LOAD_READY with no received ad, or an ad under
        // any other status, ends in PLAY_IS_NOT_READY.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY && currentAd != null) {
            // Attach callbacks
            interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    Log.i(TAG, "Interstitial Displayed");
                    // An interstitial counts as complete as soon as it is displayed. PLAY_START
                    // and PLAY_COMPLETE are set in that order within this one callback.
                    setAdStatus(AdStatus.AD_STATUS_PLAY_START);
                    setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    Log.i(TAG, "Interstitial Hidden");
                    setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
                }
            });

            interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    Log.i(TAG, "onClicked");
                    setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
                }
            });

            interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    Log.i(TAG, "Video Started");
                    setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    // The end of the video is only logged. Completion has already been reported
                    // from adDisplayed.
                    Log.i(TAG, "Video Ended");
                }
            });
            // Shown once every callback is attached, so none is missed.
            interstitialAd.showAndRender(currentAd);
        } else {
            Log.i(TAG, "startPlay ad is not ready");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }
}
