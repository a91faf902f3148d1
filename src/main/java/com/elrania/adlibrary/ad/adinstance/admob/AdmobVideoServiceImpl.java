/*
 * Drives the Google Mobile Ads rewarded video ad through a shared singleton, mapping load and show
 * requests and SDK callbacks onto AdStatus. init needs an activity from the configuration. It
 * registers this object with an ActivityLifecycleManager, whose onPause and onResume forward to
 * the SDK ad, then fetches the rewarded ad from MobileAds and attaches the listener. A load in
 * progress is judged from this object's own status rather than from the SDK. An earned reward is
 * recorded by writing NEED_REWARD as true into the configuration's extra data.
 */
package com.elrania.adlibrary.ad.adinstance.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import common.framework.ads.support.ActivityLifecycleManager;
import common.util.Preconditions;

import java.util.HashMap;

import ad.base.AdInstanceBase;
import ad.base.BaseAd;
import ad.model.AdStatus;

public class AdmobVideoServiceImpl extends BaseAd {
    private static final String AD_NAME = "AdConfigLog AdmobVideoServiceImpl";
    /**
     * Key of the flag written by doReward; the value written is always Boolean true.
     */
    public static final String NEED_REWARD = "need_reward";
    private static final String TAG = "AdmobVideoServiceImpl";
    private String adUnitId;
    /**
     * Created anew on every init, including the re-init after a placement change.
     */
    private ActivityLifecycleManager lifecycleManager;
    private Activity mActivity;
    private String mLastPlacement;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Each callback writes status onto the owning instance; onRewarded is the only one that
     * records a reward.
     */
    class AdRewardedVideoAdListener implements RewardedVideoAdListener {
        AdRewardedVideoAdListener() {
        }

        /**
         * Leaving the app is reported as a click, since RewardedVideoAdListener has no separate
         * click callback.
         */
        public void onRewardedVideoAdLeftApplication() {
            Log.i(AdmobVideoServiceImpl.TAG, "admob  rewarded  rewarded  onRewardedVideoAdLeftApplication");
            Log.i(AdmobVideoServiceImpl.TAG, "onClicked");
            AdmobVideoServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("admob  rewarded  onRewardedVideoAdFailedToLoad,i=");
            stringBuilder.append(errorCode);
            Log.i(AdmobVideoServiceImpl.TAG, stringBuilder.toString());
            AdmobVideoServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        public void onRewardedVideoCompleted() {
            Log.i(AdmobVideoServiceImpl.TAG, "admob  rewarded  onRewardedVideoCompleted");
            // Completion is reported separately from the reward; this status alone does not set
            // NEED_REWARD.
            AdmobVideoServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        public void onRewardedVideoAdLoaded() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("admob  rewarded  onRewardedVideoAdLoaded : ");
            stringBuilder.append(AdmobVideoServiceImpl.this.mRewardedVideoAd.getResponseInfo().getMediationAdapterClassName());
            Log.i(AdmobVideoServiceImpl.TAG, stringBuilder.toString());
            AdmobVideoServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdInstanceBase.AD_CALL_BACK_LOAD_READY);
        }

        public void onRewarded(RewardItem rewardItem) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("admob  rewarded  onRewarded=");
            stringBuilder.append(rewardItem.getAmount());
            Log.i(AdmobVideoServiceImpl.TAG, stringBuilder.toString());
            // The item's amount is only logged; the reward itself is the boolean flag written by
            // doReward.
            AdmobVideoServiceImpl.this.doReward();
        }

        public void onRewardedVideoStarted() {
            Log.i(AdmobVideoServiceImpl.TAG, "admob  rewarded  onRewardedVideoStarted");
        }

        public void onRewardedVideoAdOpened() {
            Log.i(AdmobVideoServiceImpl.TAG, "admob  rewarded  onRewardedVideoAdOpened");
            AdmobVideoServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        public void onRewardedVideoAdClosed() {
            Log.i(AdmobVideoServiceImpl.TAG, "admob  rewarded  onRewardedVideoAdClosed");
            AdmobVideoServiceImpl.this.setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }
    }

    private static class AdmobServiceImplHolder {
        private static AdmobVideoServiceImpl INSTANCE = new AdmobVideoServiceImpl();

        private AdmobServiceImplHolder() {
        }
    }

    /**
     * Builds a one-entry map, need_reward to true, and passes it to the configuration's
     * putExtraData; the SDK's amount is not included.
     */
    private void doReward() {
        HashMap hashMap = new HashMap();
        hashMap.put(NEED_REWARD, Boolean.valueOf(true));
        getAdInstanceConfiguration().putExtraData(hashMap);
    }

    public static AdmobVideoServiceImpl getInstance() {
        return AdmobServiceImplHolder.INSTANCE;
    }

    protected void destroyInstance() {
        // The listener is detached first, so a load still in flight reports to nothing.
        if (this.mRewardedVideoAd != null) {
            this.mRewardedVideoAd.setRewardedVideoAdListener(null);
        }
        this.mRewardedVideoAd = null;
    }

    protected void init() {
        Activity activity = getAdInstanceConfiguration().activity;
        // The activity is required here because both lifecycle registration and the pause and
        // resume calls use it.
        Preconditions.checkNotNull(activity, "admob  rewarded activity cannot be null");
        this.mActivity = activity;
        Preconditions.checkNotNull(getAdInstanceConfiguration().adPlacementId, "admob  rewarded adUnitId cannot be null");
        this.adUnitId = getAdInstanceConfiguration().adPlacementId;
        this.lifecycleManager = new ActivityLifecycleManager(getAdName());
        // A failing register is only logged; init still goes on to fetch the ad and attach the
        // listener.
        try {
            this.lifecycleManager.register(this.mActivity, this);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("e = ");
            stringBuilder.append(e.getMessage());
            Log.e(TAG, stringBuilder.toString());
        }
        // The ad comes from MobileAds for the stored context, and the listener is set on it again
        // on every init.
        this.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.mContext);
        this.mRewardedVideoAd.setRewardedVideoAdListener(new AdRewardedVideoAdListener());
        this.mLastPlacement = getAdInstanceConfiguration().adPlacementId;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" PlacementId = ");
        stringBuilder.append(getAdInstanceConfiguration().adPlacementId);
        Log.i(getAdName(), stringBuilder.toString());
    }

    /**
     * Forwards the pause of the activity stored at init to the ad, after the base class handles
     * it; onResume mirrors this.
     */
    public void onPause() {
        super.onPause();
        this.mRewardedVideoAd.pause(this.mActivity);
    }

    public void onResume() {
        super.onResume();
        this.mRewardedVideoAd.resume(this.mActivity);
    }

    protected void startLoad() {
        if (this.mRewardedVideoAd == null) {
            Log.i(TAG, "admob rewarded null == mInterstitialAd");
            setAdStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(TAG, "admob rewarded is loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (this.mRewardedVideoAd.isLoaded()) {
            Log.i(TAG, "admob rewarded is Loaded");
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            if (!this.mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("update PlacementId = ");
                stringBuilder.append(getAdInstanceConfiguration().adPlacementId);
                Log.i(getAdName(), stringBuilder.toString());
                // A placement change reruns the whole init, including a new lifecycle manager, its
                // registration and a fresh listener.
                init();
            }
            Log.i(TAG, "Admob rewarded start load");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("admob adPlacementId =");
            stringBuilder.append(getAdInstanceConfiguration().adPlacementId);
            Log.i(TAG, stringBuilder.toString());
            // Set before loadAd, so a repeat startLoad call hits the loading branch above until a
            // load callback arrives.
            setAdStatus(AdStatus.AD_STATUS_LOAD_START);
            // The placement id is passed with each load request here, whereas the interstitial
            // sets it once on the ad object.
            this.mRewardedVideoAd.loadAd(getAdInstanceConfiguration().adPlacementId, new AdRequest.Builder().build());
        }
    }

    protected void startPlay() {
        if (this.mRewardedVideoAd == null) {
            Log.i(TAG, "Admob rewarded mRewardedVideoAd == null");
            setAdStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (this.mRewardedVideoAd.isLoaded()) {
            Log.i(TAG, "Admob rewarded start show");
            this.mRewardedVideoAd.show();
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
        } else {
            Log.i(TAG, "Admob rewarded is not ready");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    protected String getAdName() {
        return AD_NAME;
    }
}
