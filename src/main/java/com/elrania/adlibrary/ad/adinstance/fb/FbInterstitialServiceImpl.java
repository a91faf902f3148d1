/*
 * Wraps the Facebook ads SDK interstitial in the AdLoaderBase lifecycle. init builds an
 * InterstitialAd for the configured placement and remembers that placement. startLoad first stops
 * on four cases: not initialized, a load already pending, an ad already loaded, or a changed
 * placement, which rebuilds the ad. It then calls fetchAd. fetchAd, chosen by a ToolsForAd
 * setting, either loads at once on the calling thread or posts a 500 ms delayed message to a
 * background HandlerThread. FbAdListener maps every SDK callback to an AdStatus. realFetchAd and
 * destroyInstance lock on this object, so a delayed fetch cannot run in the middle of a destroy.
 */
package com.elrania.adlibrary.ad.adinstance.fb;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.elrania.adlibrary.ad.tool.ToolsForAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ad.base.AdInstanceBase;
import ad.base.AdLoaderBase;
import ad.model.AdStatus;

public class FbInterstitialServiceImpl extends AdLoaderBase {
    private static final String TAG = "FbInterstitialImpl";
    private static final String AD_NAME = "FbInterstitialServiceImpl";
    /**
     * Null before init and after destroyInstance. Every entry point checks it first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Started on the first background fetch together with fetchAdHandler. Both are reused for
     * every later background fetch.
     */
    private HandlerThread mHandlerThread;
    private Handler fetchAdHandler;
    /**
     * Placement the current ad was built for. startLoad compares it with the configuration to
     * decide whether to rebuild.
     */
    private String mLastPlacement;

    public static FbInterstitialServiceImpl getInstance() {
        return FbServiceImplHolder.INSTANCE;
    }

    private static class FbServiceImplHolder {
        private static FbInterstitialServiceImpl INSTANCE = new FbInterstitialServiceImpl();
    }

    class FbAdListener implements InterstitialAdListener {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
            Log.i(TAG, AD_NAME + " onInterstitialDisplayed");
            // Displaying the interstitial counts as finishing it. PLAY_COMPLETE follows PLAY_START
            // within the same callback.
            setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            Log.i(TAG, AD_NAME + " onInterstitialDismissed");
            setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            Log.i(TAG, AD_NAME + " onError adError " + adError.getErrorMessage());
            // Every SDK error maps to LOAD_FAIL. That also releases startLoad's pending-load
            // guard, so the next request fetches again.
            setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);

        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            Log.i(TAG, AD_NAME + " onAdLoaded");
            // LOAD_READY ends the pending state. It is the status startPlay's isAdLoaded check
            // relies on the SDK to match.
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdInstanceBase.AD_CALL_BACK_LOAD_READY);

        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            Log.i(TAG, AD_NAME + " onAdClicked");
            setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            Log.i(TAG, AD_NAME + " onLoggingImpression");
            // The logged impression, not a video event, is what reports IS_PLAYING.
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }
    }

    private synchronized void fetchAd() {
        // A setting of 1 loads on the calling thread. Any other value goes through the background
        // handler.
        if (ToolsForAd.getValueForFetchAdUseThread(mContext) == 1) {
            Log.d(TAG, "fetchAdInMainThread");
            fetchAdInMainThread();

        } else {
            Log.d(TAG, "fetchAdInBackgroundThread");
            fetchAdByHandlerThread();
        }

    }

    class FetchAdHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            //load
            Log.d(TAG, "fetchAd currentThread " + Thread.currentThread().getName());
            realFetchAd();
            // Returning false lets the Handler's own handleMessage run too. The plain Handler
            // built here does not override it.
            return false;
        }
    }

    private void fetchAdByHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("fetchAd");
            mHandlerThread.start();
            fetchAdHandler = new Handler(mHandlerThread.getLooper(), new FetchAdHandler());
        }
        // The fetch runs 500 ms later on the background looper. By then startLoad has already set
        // LOAD_START, so requests in the meantime only get IS_LOADING.
        fetchAdHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void fetchAdInMainThread() {
        // Loads on the calling thread while fetchAd still holds this object's lock.
        realFetchAd();
    }


    private synchronized void realFetchAd() {
        // A delayed fetch can run after destroyInstance has cleared the ad. In that case it
        // returns without loading; both hold this object's lock, so neither cuts into the other.
        if (interstitialAd == null) {
            return;
        }
        // Each load gets a fresh listener, which feeds its callbacks into this instance's status.
        FbAdListener fbAdListener = new FbAdListener();

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(fbAdListener).build());
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

    }


    @Override
    protected synchronized void destroyInstance() {
        if (interstitialAd != null) {
            // Releases the SDK ad. Nulling the field makes later load and play calls report
            // NOT_INIT.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    protected void init() {
        interstitialAd = new InterstitialAd(getAdInstanceConfiguration().activity,
                getAdInstanceConfiguration().adPlacementId);
        Log.i(getAdName(), " Key = " + getAdInstanceConfiguration().appId);
        Log.i(getAdName(), " PlacementId = " + getAdInstanceConfiguration().adPlacementId);
        // Recorded with each newly built ad, so the placement check in startLoad compares against
        // the ad in use.
        mLastPlacement = getAdInstanceConfiguration().adPlacementId;
    }


    @Override
    protected void startLoad() {
        if (interstitialAd == null) {
            Log.i(TAG, AD_NAME + " null == mInterstitialAd");
            setAdStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
            return;
        }

        // A second request during a pending load fetches nothing. It only reports IS_LOADING.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING){
            Log.i(TAG, AD_NAME + " is Loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        }

        // The SDK's own loaded flag is trusted here. A loaded ad is reported ready without a new
        // fetch.
        if (interstitialAd.isAdLoaded()){
            Log.i(TAG, AD_NAME + " is Loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }

        // For example, if the ad was built for placement A and the configuration now says B, the
        // old ad is destroyed and a new one is built for B before fetching.
        if (!mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)) {
            Log.i(getAdName(), "update PlacementId = " + getAdInstanceConfiguration().adPlacementId);
            destroyInstance();
            init();
        }

        fetchAd();
        Log.i(TAG, AD_NAME + " start load");
        // This LOAD_START, or the IS_LOADING a repeated request sets, is what the pending-load
        // guard above checks, until a load callback changes it.
        setAdStatus(AdStatus.AD_STATUS_LOAD_START);
    }

    @Override
    protected void startPlay() {
        if (interstitialAd == null) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }

        // Only an ad the SDK reports as loaded may be shown. Anything else yields
        // PLAY_IS_NOT_READY.
        if (!interstitialAd.isAdLoaded()) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        InterstitialAd checkedAd = interstitialAd;
        if (checkedAd == null || !checkedAd.isAdLoaded()) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        interstitialAd.show();
        // Set right after show returns. onInterstitialDisplayed sets PLAY_START again, then
        // PLAY_COMPLETE, when the ad appears.
        setAdStatus(AdStatus.AD_STATUS_PLAY_START);
    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }
}
