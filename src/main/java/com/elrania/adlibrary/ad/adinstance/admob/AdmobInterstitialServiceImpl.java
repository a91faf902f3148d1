/*
 * Drives one interstitial ad from the Google Mobile Ads SDK through a shared singleton, turning
 * load and show requests and SDK callbacks into AdStatus updates on the base class. init builds
 * the ad for the configured placement and attaches the listener. startLoad and startPlay inspect
 * that ad before acting, and the listener reports outcomes back asynchronously. destroyInstance
 * detaches the listener and drops the ad. mLastPlacement holds the placement the current ad was
 * built for, so a changed configuration rebuilds the ad on the next load.
 */
package com.elrania.adlibrary.ad.adinstance.admob;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import common.util.Preconditions;

import ad.base.AdInstanceBase;
import ad.base.AdLoaderBase;
import ad.model.AdStatus;

public class AdmobInterstitialServiceImpl extends AdLoaderBase {
    private static final String AD_NAME = "AdConfigLog AdmobInterstitialServiceImpl";
    private static final String TAG = "AdmobInterstitialServiceImpl";
    /**
     * Null before init and after destroyInstance; startLoad and startPlay then report a NOT_INIT
     * status instead of touching it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Placement id used by the most recent init, compared in startLoad to detect a configuration
     * change.
     */
    private String mLastPlacement;

    /**
     * Non-static inner class, so every callback writes status onto the owning instance.
     */
    class InterstitialAdListener extends AdListener {
        InterstitialAdListener() {
        }

        public void onAdClicked() {
            super.onAdClicked();
            Log.i(AdmobInterstitialServiceImpl.TAG, "onClicked");
            AdmobInterstitialServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        public void onAdClosed() {
            super.onAdClosed();
            Log.i(AdmobInterstitialServiceImpl.TAG, "admob  onAdClosed");
            AdmobInterstitialServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }

        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("admob  onAdFailedToLoad error = ");
            stringBuilder.append(errorCode);
            Log.i(AdmobInterstitialServiceImpl.TAG, stringBuilder.toString());
            AdmobInterstitialServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Log.i(AdmobInterstitialServiceImpl.TAG, "admob  onAdLeftApplication");
        }

        public void onAdLoaded() {
            super.onAdLoaded();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("admob  onAdLoaded : ");
            stringBuilder.append(AdmobInterstitialServiceImpl.this.mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            Log.i(AdmobInterstitialServiceImpl.TAG, stringBuilder.toString());
            // Unlike the other callbacks here, this one passes AD_CALL_BACK_LOAD_READY along with
            // the status.
            AdmobInterstitialServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdInstanceBase.AD_CALL_BACK_LOAD_READY);
        }

        public void onAdOpened() {
            super.onAdOpened();
            Log.i(AdmobInterstitialServiceImpl.TAG, "admob  onAdOpened");
            AdmobInterstitialServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
            // Both statuses are set on open, playing first and then complete; no other callback in
            // this listener sets PLAY_COMPLETE.
            AdmobInterstitialServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static class AdmobServiceImplHolder {
        private static AdmobInterstitialServiceImpl INSTANCE = new AdmobInterstitialServiceImpl();

        private AdmobServiceImplHolder() {
        }
    }

    private void setInterstitialAdListener() {
        this.mInterstitialAd.setAdListener(new InterstitialAdListener());
    }

    public static AdmobInterstitialServiceImpl getInstance() {
        return AdmobServiceImplHolder.INSTANCE;
    }

    protected void destroyInstance() {
        // The listener is detached first, so a load still in flight reports to nothing.
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.setAdListener(null);
        }
        this.mInterstitialAd = null;
    }

    protected void init() {
        // Each call builds a new InterstitialAd, so when startLoad calls init again after a
        // placement change, the ad object is replaced rather than updated.
        this.mInterstitialAd = new InterstitialAd(this.mContext);
        Preconditions.checkNotNull(getAdInstanceConfiguration().adPlacementId, "admob adPlacementId cannot be null");
        this.mInterstitialAd.setAdUnitId(getAdInstanceConfiguration().adPlacementId);
        setInterstitialAdListener();
        this.mLastPlacement = getAdInstanceConfiguration().adPlacementId;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" PlacementId = ");
        stringBuilder.append(getAdInstanceConfiguration().adPlacementId);
        Log.i(getAdName(), stringBuilder.toString());
    }

    /**
     * The order of checks matters: missing ad, then load in progress, then already loaded, and
     * only then a new request. A repeat call while a request runs or an ad waits therefore reports
     * a status instead of starting a second load.
     */
    protected void startLoad() {
        if (this.mInterstitialAd == null) {
            Log.i(TAG, "admob null == mInterstitialAd");
            setAdStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (this.mInterstitialAd.isLoading()) {
            Log.i(TAG, "admob is Loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (this.mInterstitialAd.isLoaded()) {
            Log.i(TAG, "admob is Loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            // Example: the configuration changes from placement "A" to "B". mLastPlacement "A"
            // differs, so init rebuilds the ad for "B" and stores "B", and the load below runs on
            // the new ad.
            if (!this.mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("update PlacementId = ");
                stringBuilder.append(getAdInstanceConfiguration().adPlacementId);
                Log.i(getAdName(), stringBuilder.toString());
                init();
            }
            Log.i(TAG, "Admob start load");
            // The status is set before loadAd, so it is already in place when a listener callback
            // follows.
            setAdStatus(AdStatus.AD_STATUS_LOAD_START);
            this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    protected void startPlay() {
        if (this.mInterstitialAd == null) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (this.mInterstitialAd.isLoaded()) {
            // Show runs only for a loaded ad; later opened and closed states arrive through the
            // listener.
            this.mInterstitialAd.show();
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
        } else {
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    protected String getAdName() {
        return AD_NAME;
    }
}
