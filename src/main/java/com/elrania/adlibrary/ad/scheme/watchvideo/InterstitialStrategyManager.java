/*
 * A single shared manager that turns the provider list for an ad position into interstitial
 * configurations and hands them to a ProxyManagerService, which loads and plays them. init must
 * run first: it keeps the activity weakly, creates the service once and attaches the load and play
 * listeners. Each later load or play call first rebuilds the configurations for its position
 * through resetConfig, dropping blacklisted providers. Results go to the registered
 * VideoInterstitialStategyListener and the cache listener, and a successful play starts a fresh
 * load for the same position.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;
import android.util.Log;

import com.elrania.adlibrary.utils.EventConstant;

import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.base.AdPlayListenerAdapter;
import ad.model.AdType;
import ad.manager.ProxyManagerService;
import ad.manager.data.AdLoadPlayData;
import ad.listener.AdQueueCallback;
import ad.config.AdConfiguration;
import ad.error.AdError;
import ad.callback.AdInstanceService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterstitialStrategyManager {

    public static final String TAG = "InterstitialManager";

    /**
     * Created only once, by the first init call; while it is null, every load call returns without
     * work, resetConfig does nothing and isAdLoaded returns false.
     */
    private ProxyManagerService adInstanceProxyIManagerService;
    /**
     * The activity is held weakly, so get() returns null once it has been collected, and the
     * builders then pass a null activity.
     */
    private WeakReference<Activity> activityWeakReference;
    private VideoInterstitialStategyListener mWatchVideoStategyManagerListener;
    /**
     * Provider types to exclude, compared by base type; setFilterAdProviderTypes stores the
     * caller's list itself rather than a copy.
     */
    private List<Integer> mFilterAdProviderTypes = new ArrayList<>();
    /**
     * Shared by the config builders and the analytics labels, and overwritten by every init, load
     * and play call.
     */
    private int mAdPosition;
    private InterstitialCacheListener mInterstitialCacheListener;
    /**
     * Passed into each built configuration via setTimeout; a new value only reaches configurations
     * built by the next resetConfig.
     */
    private int mInterstitialTimeOutCount = 500;

    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * JVM class initialisation guarantees it is created only once.
     */
    public static InterstitialStrategyManager getInstance() {
        return InterstitialStrategyManagerHolder.INSTANCE;
    }

    private static class InterstitialStrategyManagerHolder {
        public static InterstitialStrategyManager INSTANCE = new InterstitialStrategyManager();
    }

    /**
     * Keeps the order of adList: first blacklisted types are removed, then each remaining type is
     * built, and a type with no case in getAdInstanceConfigurationByType yields null and is
     * skipped.
     */
    private List<AdConfiguration> initAdConfigurations(List<Integer> adList) {
        Log.i(TAG, "initAdConfigurations");

        List<AdConfiguration> adConfigurationList = new ArrayList<>();
        List<Integer> availableAdProviderTypes = filterAdListWithBlackList(adList, mFilterAdProviderTypes);
        for (Integer adProvider : availableAdProviderTypes) {
            AdConfiguration adInstanceConfigurationByType = getAdInstanceConfigurationByType(adProvider);
            if (adInstanceConfigurationByType != null) {
                adConfigurationList.add(adInstanceConfigurationByType);
            }
        }
        return adConfigurationList;
    }

    /**
     * Both sides are reduced to their base type before comparing, so a blacklist of [34] drops 28
     * as well: original [28, 34, 36] with black [34] gives [36]. An empty blacklist returns a copy
     * of the original list, and duplicates in the original are kept.
     */
    public static List<Integer> filterAdListWithBlackList(List<Integer> originalAdList, List<Integer> blackAdList) {
        List<Integer> resultAdList = new ArrayList<>();
        resultAdList.addAll(originalAdList);
        if (blackAdList.size() > 0) {
            // The copy made above is only kept when there is nothing to filter; otherwise the
            // result is rebuilt from scratch.
            resultAdList.clear();
            for (int adType : originalAdList) {
                boolean isInBlack = false;
                for (int blackType : blackAdList) {
                    if (getOriginalAdProviderType(blackType) == getOriginalAdProviderType(adType)) {
                        isInBlack = true;
                        break;
                    }
                }
                if (!isInBlack) {
                    //拉广告的时候不在黑名单的广告
                    resultAdList.add(adType);
                }
            }
        }
        Log.i(TAG, "filterAdListWithBlackList originalAdList = " + Arrays.toString(originalAdList.toArray()) + "  blackAdList = " + Arrays.toString(blackAdList.toArray()) + "  resultAdList = " + Arrays.toString(resultAdList.toArray()));
        return resultAdList;
    }

    /**
     * After this, load and play events are no longer forwarded, the click, close and show-success
     * events are not sent, and a successful play no longer starts a reload.
     */
    public void unRegisterVideoInterstitialStategyListener() {
        this.mWatchVideoStategyManagerListener = null;
    }

    /**
     * Adds the two limits on top of the common settings: the provider limit is looked up by the
     * bare code, for example "28", and the placement limit by the code, an underscore and the
     * placement id for the current position, for example "28_" followed by that id.
     */
    private AdConfiguration generalInterstitialAdBuilder(int adProviderType) {
        AdConfiguration.AdInstanceConfigBuilder builder = generalCommonAdBuilder(adProviderType);
        builder.setProviderLimit(VideoInterstitialConfig.getInstance().getInterstitialAdLimitWithAdProviderType("" + adProviderType));
        builder.setPlacementLimit(VideoInterstitialConfig.getInstance().getInterstitialAdLimitWithPlacementId(adProviderType + "_" + VideoInterstitialConfig.getInstance().getInterstitialPlacementId(adProviderType, mAdPosition)));
        builder.setAdType(AdType.AD_TYPE_INTERSTITIAL);
        return builder.build();
    }

    /**
     * Fixes the shared settings: no show on load, no multi-load, not cacheable, preloading
     * enabled, three load attempts, and the current timeout and position. The instance class comes
     * from AdInstanceClassMapManager and is null for codes not registered there.
     */
    private AdConfiguration.AdInstanceConfigBuilder generalCommonAdBuilder(int adProviderType) {
        AdConfiguration.AdInstanceConfigBuilder builder = new AdConfiguration.AdInstanceConfigBuilder();
        builder.setActivity(activityWeakReference.get());
        builder.setAppId(VideoInterstitialConfig.getInstance().getAppId(adProviderType));
        builder.setUserId(VideoInterstitialConfig.getInstance().getUserId());
        builder.setPlacementId(VideoInterstitialConfig.getInstance().getInterstitialPlacementId(adProviderType, mAdPosition));
        builder.setShowOnLoad(false);
        builder.setMultiLoad(false);
        builder.setCacheable(false);
        builder.setAdPosition(mAdPosition);
        builder.setPreloadEnabled(true);
        builder.setTimeout(mInterstitialTimeOutCount);
        builder.setAdProviderType(adProviderType);
        builder.setLoadCount(3);
        builder.setAppId(VideoInterstitialConfig.getInstance().getAppId(adProviderType));
        builder.setAdInstanceClass(AdInstanceClassMapManager.getAdInstanceClassWithAdproviderType(adProviderType));
        return builder;
    }

    /**
     * Only the twelve listed codes produce a configuration, all built the same way; any other code
     * returns null and initAdConfigurations drops it.
     */
    private AdConfiguration getAdInstanceConfigurationByType(int adProviderType) {
        Log.i(TAG, "getAdInstanceConfigurationByType adType = " + adProviderType);
        switch (adProviderType) {
            case 1:
                return generalInterstitialAdBuilder(adProviderType);
            case 28:
                return generalInterstitialAdBuilder(adProviderType);
            case 111:
                return generalInterstitialAdBuilder(adProviderType);
            case 130:
                return generalInterstitialAdBuilder(adProviderType);
            case 326:
                return generalInterstitialAdBuilder(adProviderType);
            case 1231:
                return generalInterstitialAdBuilder(adProviderType);
            case 1236:
                return generalInterstitialAdBuilder(adProviderType);
            case 1241:
                return generalInterstitialAdBuilder(adProviderType);
            case 1246:
                return generalInterstitialAdBuilder(adProviderType);
            case 1256:
                return generalInterstitialAdBuilder(adProviderType);
            case 1238:
                return generalInterstitialAdBuilder(adProviderType);
            case 1239:
                return generalInterstitialAdBuilder(adProviderType);
            default:
                return null;
        }
    }


    /**
     * Every call replaces the weak activity reference, but the service is built only on the first
     * call, with the application context. Later calls still pick up the new activity, because
     * resetConfig rebuilds all configurations from it.
     */
    public void init(Activity activity, int adPosition) {
        this.mAdPosition = adPosition;
        List<Integer> adList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(adPosition);
        activityWeakReference = new WeakReference<Activity>(activity);
        // Initial configurations are registered together with the two listeners; resetConfig below
        // rebuilds them right away with the same position.
        if (adInstanceProxyIManagerService == null) {
            adInstanceProxyIManagerService = new ProxyManagerService(activity.getApplicationContext(), "LogInterstitial");
            adInstanceProxyIManagerService.initAdManager(activity.getApplicationContext(), initAdConfigurations(adList), adLoadCallbackListener, adPlayCallbackListener);
        }

        resetConfig(mAdPosition);
    }

    /**
     * Rebuilds the configuration list from the current config, blacklist and timeout, so changes
     * to any of these take effect here.
     */
    public void resetConfig(int adPosition) {
        Log.i(TAG, "resetConfig managerService = " + adInstanceProxyIManagerService);
        if (adInstanceProxyIManagerService != null) {
            List<Integer> adList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(adPosition);
            adInstanceProxyIManagerService.resetConfigurations(initAdConfigurations(adList));
        }
    }

    /**
     * Asks the service for a cached interstitial among the position's provider list; any result of
     * zero or more counts as loaded.
     */
    public boolean isAdLoaded() {
        if (adInstanceProxyIManagerService != null) {
            generalInterstitialAdBuilder(28);
            int cachedAdProviderType = adInstanceProxyIManagerService.getCachedAdProviderType(AdType.AD_TYPE_INTERSTITIAL,
                    VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition));
            return cachedAdProviderType >= 0;
        } else {
            return false;
        }
    }

    /**
     * Load events from the service are passed on to the strategy listener; a successful load also
     * reaches the cache listener, after the strategy listener.
     */
    private AdLoadListener adLoadCallbackListener = new AdLoadListener() {
        @Override
        public void onAdLoadError(AdError error) {
            Log.i(TAG, "onAdLoadError=" + error.toString());
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdLoadError(error);
            }
        }

        @Override
        public void onAdLoadReceived(AdConfiguration adInstance) {
            Log.i(TAG, "onAdLoadReceived_adProviderType=" + adInstance.adProviderType);
        }

        @Override
        public void onAdLoadStart(AdConfiguration adInstance) {
            Log.i(TAG, "onAdLoadStart_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdStartLoading(adInstance);
            }
        }

        @Override
        public void onAdLoadSucceeded(AdConfiguration adInstance) {
            Log.i(TAG, "onAdLoadSucceeded_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdCached(adInstance);
            }

            if (mInterstitialCacheListener != null) {
                mInterstitialCacheListener.onCache(adInstance);
            }
        }
    };

    /**
     * Play events from the service; the click, close and show-success analytics events are sent
     * only while a strategy listener is registered, but show_start is always sent.
     */
    private AdPlayListener adPlayCallbackListener = new AdPlayListener() {
        @Override
        public void onAdClick(AdConfiguration adInstance) {
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdClick(adInstance);
                EventConstant.event("adInterstitialCategory", "click", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId));
            }
        }

        @Override
        public void onAdClosed(AdConfiguration adInstance) {
            Log.i(TAG, "onAdClosed_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdClosed(adInstance);
                EventConstant.event("adInterstitialCategory", "close", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId));
            }
        }

        @Override
        public void onAdEnded(AdConfiguration adInstance) {
            Log.i(TAG, "onAdEnded_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdComplete(adInstance);
            }
        }

        @Override
        public void onAdOpened(AdConfiguration adInstance) {
            Log.i(TAG, "onAdOpened_adProviderType=" + adInstance.adProviderType);
        }

        @Override
        public void onAdPlayError(AdError error) {
            Log.i(TAG, "onAdPlayError_" + error.toString());
        }

        @Override
        public void onAdPlayStart(AdConfiguration adInstance) {
            Log.i(TAG, "onAdPlayStart_adProviderType=" + adInstance.adProviderType);
            EventConstant.event("adInterstitialCategory", "show_start", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, "" + adInstance.adPlacementId));
        }

        @Override
        public void onAdPlaySucceeded(AdConfiguration adInstance) {
            Log.i(TAG, "onAdPlaySucceeded_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdPlaySucceeded(adInstance);
                EventConstant.event("adInterstitialCategory", "show_success", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId));
                // Refills the cache for the same position right after an ad was shown, then
                // records the played provider in the config.
                load(mAdPosition);
                VideoInterstitialConfig.getInstance().addLastInterstitialPlayAd(new LastPlayAd(adInstance.adProviderType));
            }
        }
    };

    /**
     * Ads are destroyed but the service reference is kept, so a later init reuses this service
     * instead of creating a new one.
     */
    public void stopAll() {
        if (adInstanceProxyIManagerService != null) {
            adInstanceProxyIManagerService.destroyAds();
        }
    }

    public void setWatchVideoStategyManagerListener(VideoInterstitialStategyListener listener) {
        this.mWatchVideoStategyManagerListener = listener;
    }

    /**
     * Queues a single load with no completion callback, so onAdAllFailed is never raised from this
     * path.
     */
    public void loadOneInterstitialAD(int adPosition) {
        Log.i(TAG, "loadOneInterstitialAD");
        this.mAdPosition = adPosition;
        resetConfig(adPosition);
        if (adInstanceProxyIManagerService == null) {
            return;
        }
        adInstanceProxyIManagerService.loadAdsInQueue(1);
    }

    public void load(int adPosition) {
        this.mAdPosition = adPosition;
        resetConfig(mAdPosition);
        if (adInstanceProxyIManagerService == null) {
            return;
        }
        // Loads one ad from the position's list; the callback reports onAdAllFailed only when no
        // load succeeded and a listener is registered.
        adInstanceProxyIManagerService.loadAdsWithList(1, VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(adPosition), new AdQueueCallback() {
            @Override
            public void onAdsLoadEnd(AdLoadPlayData adLoadPlayData) {
                Log.i(TAG, "load onAdsLoadEnd load count = " + adLoadPlayData.getLoadSucceedTimes());
                if (adLoadPlayData.getLoadSucceedTimes() == 0 && mWatchVideoStategyManagerListener != null) {
                    mWatchVideoStategyManagerListener.onAdAllFailed();
                }
            }
        });
    }

    public void loadAndPlay(int adPosition) {
        Log.i(TAG, "loadAndPlay");
        this.mAdPosition = adPosition;
        resetConfig(mAdPosition);
        if (adInstanceProxyIManagerService == null) {
            return;
        }
        // Loads one ad and plays it; onAdAllFailed is raised only when zero plays succeeded.
        adInstanceProxyIManagerService.loadAndPlayOne(1, new AdQueueCallback() {
            @Override
            public void onAdsPlayEnd(AdLoadPlayData adLoadPlayData) {
                Log.i(TAG, "loadAndPlay onAdsPlayEnd play count = " + adLoadPlayData.getPlaySucceedTimes());
                if (adLoadPlayData.getPlaySucceedTimes() == 0 && mWatchVideoStategyManagerListener != null) {
                    mWatchVideoStategyManagerListener.onAdAllFailed();
                }
            }
        });
    }

    /**
     * The caller's listener gets the result: when the service is missing or no interstitial is
     * ready, it receives onAdPlayError with an empty AdError at once.
     */
    public void playCacheAd(final AdPlayListenerAdapter adPlayListener, int adPosition) {
        this.mAdPosition = adPosition;
        resetConfig(adPosition);
        AdInstanceService adInstance;
        if (adInstanceProxyIManagerService != null) {
            adInstance = adInstanceProxyIManagerService
                    .getReadyAdInstance(AdType.AD_TYPE_INTERSTITIAL);
            if (adInstance != null) {
                adInstanceProxyIManagerService.play(adInstance, adPlayListener);
            } else {
                adPlayListener.onAdPlayError(new AdError<>());
            }
        } else {
            adPlayListener.onAdPlayError(new AdError<>());
        }
    }

    /**
     * A null list is ignored and the previous blacklist stays; the new one applies from the next
     * resetConfig.
     */
    public void setFilterAdProviderTypes(List<Integer> types) {
        if (types != null) {
            Log.i(TAG, "setFilterAdProviderTypes filterAd = " + Arrays.toString(types.toArray()));
            this.mFilterAdProviderTypes = types;
        }
    }


    public void setInterstitialCacheListener(InterstitialCacheListener interstitialCacheListener) {
        this.mInterstitialCacheListener = interstitialCacheListener;
    }

    public void setInterstitialTimeOutCount(int interstitialTimeOutCount) {
        this.mInterstitialTimeOutCount = interstitialTimeOutCount;
    }

    // Maps provider type variants onto their base provider type
    private static int getOriginalAdProviderType(int adProviderType) {
        int type = adProviderType;
        // For example 34 maps to 28, 22 and 33 map to 3, and every other code is returned
        // unchanged.
        switch (adProviderType) {
            case 28:
            case 34:
                type = 28;
                break;
            case 3:
            case 22:
            case 33:
                type = 3;
                break;
        }
        return type;
    }

}
