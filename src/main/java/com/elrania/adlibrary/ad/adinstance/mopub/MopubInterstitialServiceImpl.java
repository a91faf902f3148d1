/*
 * Wraps a MoPub interstitial as a singleton ad loader that reports each stage of loading and
 * playing through setAdStatus. init builds one MoPubInterstitial from the configured activity and
 * placement. It attaches a listener whose callbacks turn SDK events into AdStatus values.
 * startLoad answers a repeat request during a load only by setting IS_LOADING, rebuilds the
 * instance when the configured placement has changed since init, and then loads. startPlay shows
 * the ad only when the instance reports ready. init has to run before startLoad, because startLoad
 * reads the placement and instance that init stores.
 */
package com.elrania.adlibrary.ad.adinstance.mopub;

import android.app.Activity;
import android.util.Log;

import common.util.Preconditions;

import com.elrania.adlibrary.ad.tool.GdprManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import ad.base.AdInstanceBase;
import ad.base.AdLoaderBase;
import ad.model.AdStatus;

public class MopubInterstitialServiceImpl extends AdLoaderBase {

    private static final String TAG = "MopubInterstitialServiceImpl";

    private static final String AD_NAME = "MopubInterstitialServiceImpl";
    private MoPubInterstitial mMoPubInterstitial;
    private Activity mActivity;

    /**
     * Placement the current MoPubInterstitial was built with; startLoad compares it with the
     * configuration to spot a changed placement.
     */
    private String mLastPlacement;

    public static MopubInterstitialServiceImpl getInstance() {
        return MoPubServiceImplHolder.INSTANCE;
    }


    /**
     * Initialization-on-demand holder: the class loader creates INSTANCE once, on the first call
     * to getInstance.
     */
    private static class MoPubServiceImplHolder {
        private static MopubInterstitialServiceImpl INSTANCE = new MopubInterstitialServiceImpl();

    }

    private class MopubInterstitialAdListener implements MoPubInterstitial.InterstitialAdListener {
        /**
         * Invoked when the interstitial has loaded an ad.
         *
         * @param interstitial The MoPubInterstitial that has loaded an ad.
         */
        @Override
        public void onInterstitialLoaded(final MoPubInterstitial interstitial) {
            Log.i(TAG, "Mopub，onInterstitialLoaded");
            // Passes the load-ready callback flag along with the status, unlike the other
            // callbacks here.
            setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY,AdInstanceBase.AD_CALL_BACK_LOAD_READY);

        }

        /**
         * Invoked when the interstitial has encountered an error.
         *
         * @param interstitial The MoPubInterstitial that has encountered an error.
         * @param errorCode    The Error Code that describes the error that has occurred.
         */
        @Override
        public void onInterstitialFailed(final MoPubInterstitial interstitial, final MoPubErrorCode errorCode) {
            Log.i(TAG, "Mopub，onInterstitialFailed");
            setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        /**
         * Invoked when the interstitial has been clicked.
         *
         * @param interstitial The MoPubInterstitial that has been clicked.
         */
        @Override
        public void onInterstitialClicked(final MoPubInterstitial interstitial) {
            Log.i(TAG, "Mopub，onInterstitialClicked");
            setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        /**
         * Invoked when the interstitial is shown; the play is reported as complete right away.
         *
         * @param interstitial The MoPubInterstitial that is shown.
         */
        @Override
        public void onInterstitialShown(final MoPubInterstitial interstitial) {
            Log.i(TAG, "Mopub，onInterstitialShown");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
            setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onInterstitialDismissed(final MoPubInterstitial interstitial) {
            Log.i(TAG, "Mopub，onInterstitialDismissed");
            setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);

        }
    }

    @Override
    protected void destroyInstance() {
        // Nulling the field matters: init only builds a new instance when the field is null.
        if (null != mMoPubInterstitial) {
            mMoPubInterstitial.destroy();
            mMoPubInterstitial = null;
        }
    }

    @Override
    protected void init() {

        {
            // Throws if the configuration has no activity.
            final Activity activity = getAdInstanceConfiguration().activity;
            Preconditions.checkNotNull(activity, "Mopub Interstitial activity cannot be null");
            mActivity = activity;
            //get placementId.
            {
                final String adPlacementId = getAdInstanceConfiguration().adPlacementId;
                Preconditions.checkNotNull(adPlacementId, "Mopub Interstitial adUnitId cannot be null");
                mLastPlacement = adPlacementId;

                Log.i(TAG, "Mopub adPlacementId =" + getAdInstanceConfiguration().adPlacementId);
                // Skipped when an instance exists, so calling init again reuses the old instance
                // and its listener.
                if (null == mMoPubInterstitial) {
                                try {
                                    mMoPubInterstitial = new MoPubInterstitial(mActivity, adPlacementId);
                                    GdprManager.getInstance().setMopubGdprEnable();
                                } catch (Exception e) {
                                    // If the constructor throws, the field stays null and no
                                    // listener is attached; startPlay then reports PLAY_NOT_INIT.
                                    Log.e(TAG, e.getMessage());
                                    return;
                                }
                                mMoPubInterstitial.setInterstitialAdListener(new MopubInterstitialAdListener());
                }
            }
        }
    }

    @Override
    protected void startLoad() {
        // START and IS_LOADING both count as a load in progress. For example, a second call during
        // a load only sets IS_LOADING and issues no new load request.
        if (getAdStatus() == AdStatus.AD_STATUS_LOAD_START || getAdStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(TAG, "Mopub is loading");
            setAdStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else {
            Log.i(TAG, "Mopub start load");
            setAdStatus(AdStatus.AD_STATUS_LOAD_START);
            // Example: init ran with placement "A" and the configuration now holds "B". The old
            // instance is destroyed and init builds one for "B", which also updates
            // mLastPlacement.
            if (!mLastPlacement.equals(getAdInstanceConfiguration().adPlacementId)) {
                Log.i(getAdName(), "update PlacementId = " + getAdInstanceConfiguration().adPlacementId);
                // init keeps an existing instance, so the one of the old placement goes first.
                destroyInstance();
                init();
            }
            // The keyword is set again before every load, including on a freshly rebuilt instance.
            mMoPubInterstitial.setKeywords("interstitial");
            mMoPubInterstitial.load();
        }
    }

    @Override
    protected void startPlay() {
        if (mMoPubInterstitial == null) {
            Log.i(TAG, "Mopub play，mMoPubInterstitial == null");
            setAdStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (!mMoPubInterstitial.isReady()) {
            Log.i(TAG, "Mopub play，is not ready");
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            Log.i(TAG, "Mopub play，start play");
            mMoPubInterstitial.show();
            // PLAY_START is set only after show() returns. The listener's shown callback then adds
            // PLAYING and COMPLETE.
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
        }

    }

    @Override
    protected String getAdName() {
        return AD_NAME;
    }
}
