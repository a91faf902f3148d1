/*
 * Manages one video and interstitial ad slot through a lazily created singleton that wraps a
 * ProxyManagerService. `init` reads the per-position provider lists from VideoInterstitialConfig,
 * turns each provider number into an AdConfiguration and registers this class's two listener
 * fields with the service. Several methods use the service or the weak activity reference without
 * a null check, so `init` must run first. Load and play events pass through those listeners to one
 * registered strategy listener, and analytics events are reported at the same points. Each play
 * method re-reads the configuration and resets the service before playing, and `loadAndPlay` falls
 * back from a cached play to a fresh load.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elrania.adlibrary.utils.EventConstant;

import ad.base.AdLoadListenerAdapter;
import ad.base.AdPlayListenerAdapter;
import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.manager.ProxyManagerService;
import ad.manager.data.AdLoadPlayData;
import ad.manager.data.VideoListLimitData;
import ad.model.AdType;
import ad.listener.AdQueueCallback;
import ad.config.AdConfiguration;
import ad.error.AdError;
import common.util.Preconditions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WatchVideoStrategy implements IBaseStrategy {
    private static final String TAG = "WatchVideoStrategy";
    /**
     * Load timeout in seconds that `resetConfig` sets before each play; `generalCommonAdBuilder`
     * multiplies it by 1000, so 2 becomes 2000 ms.
     */
    private static final int DEFAULT_LOAD_TIMEOUT_TIME = 2;
    private static final int DEFAULT_PRECACHE_LOAD_TIMEOUT_TIME = 30;
    /**
     * Weak, so `get()` can return null once the activity is collected; `getVideoListLimitData` and
     * `generalCommonAdBuilder` dereference it directly, and only `playRelative` checks for null.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Null until `init`; `isInited` and `getCachedVideoProviderType` test it, while `loadAll`,
     * `playAll`, `preCache` and `resetConfig` assume it is set. The `resetConfigurations`
     * overloads that take a list replace it with a new instance.
     */
    private ProxyManagerService adInstanceProxyIManagerService;
    /**
     * Only one listener is held at a time; while it is null, most forwarded events and their
     * analytics calls are skipped and only logged.
     */
    private VideoInterstitialStategyListener mWatchVideoStategyManagerListener;
    /**
     * Blacklist applied to the interstitial list when a video list entry is 98; it is stored by
     * reference from `setFilterAdProviderTypes`.
     */
    private List<Integer> mFilterAdProviderTypes = new ArrayList<Integer>();
    /**
     * Passed inverted to `setSdkInited`; `initAdConfigurations` sets it to true before building,
     * so the configurations it builds carry sdkInited false.
     */
    private boolean isFirstAdNeedInit = true;
    /**
     * Starts at the 30-second precache timeout, so configurations built before the first
     * `resetConfig` (for example by the first `init`) get 30000 ms. Nothing shown sets it back to
     * 30 after `resetConfig` lowers it to 2.
     */
    private int mLoadTimeOutSecond = DEFAULT_PRECACHE_LOAD_TIMEOUT_TIME;
    private boolean mIsTestMode = false;
    /**
     * Provider number lists for the current position; `init`, `resetConfig` and the
     * `resetConfigurations` overloads re-read them from VideoInterstitialConfig.
     */
    private List<Integer> mVideoAdList, mInterstitialAdList;
    Context mContext;
    /**
     * Used for placement id lookups and for event labels; it is set by `init`, `loadAndPlay` and
     * `playCachedVideo` before any configurations are built.
     */
    private int mAdPosition;

    /**
     * Play events from the shared service; each one is forwarded to the registered strategy
     * listener if one is set.
     */
    private AdPlayListener adPlayCallbackListener = new AdPlayListener() {
        @Override
        public void onAdPlayStart(AdConfiguration adInstance) {
            Log.i(TAG, "onAdPlayStart_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdShowing(adInstance);
                // The show_start event and the last-played record are written only when a strategy
                // listener is registered.
                EventConstant.event("videoCategory", "show_start", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId));
                VideoInterstitialConfig.getInstance().addLastVideoPlayAd(new LastPlayAd(adInstance.adProviderType));
            }
        }

        @Override
        public void onAdPlayError(AdError adError) {
            Log.i(TAG, "onAdPlayError_" + adError.toString());
            if (mWatchVideoStategyManagerListener != null) {
                // Forwards the ad taken from the error, not the error itself.
                mWatchVideoStategyManagerListener.onAdPlayError(adError.getAd());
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
        public void onAdClosed(AdConfiguration adInstance) {
            Log.i(TAG, "onAdClosed_adProviderType=" + adInstance.adProviderType);
            // Logs whether a video is still cached before `preCache` below refills it.
            Log.i(TAG, "onAdClosed hasAvailable = " + isCachedVideo());
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdClosed(adInstance);
                EventConstant.event("videoCategory", "close", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId));
                // Reloads the video list after a close so a later `playCachedVideo` can find a
                // ready ad; this needs the service field to be set.
                preCache();
            }
        }

        @Override
        public void onAdPlaySucceeded(AdConfiguration adInstance) {
            Log.i(TAG, "onAdPlaySucceeded_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdPlaySucceeded(adInstance);
            }
            // Unlike the other events, show_success is recorded even when no strategy listener is
            // registered; `+ ""` turns the placement id into a string.
            EventConstant.event("videoCategory", "show_success", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId + ""));
        }

        @Override
        public void onAdClick(AdConfiguration adInstance) {
            Log.i(TAG, "onAdPlaySucceeded_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdClick(adInstance);
                EventConstant.event("videoCategory", "click", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId));
            }
        }

        @Override
        public void onAdOpened(AdConfiguration adInstance) {
            Log.i(TAG, "onAdOpened_adProviderType=" + adInstance.adProviderType);
        }
    };

    /**
     * 广告加载结果回调
     */
    private AdLoadListener adLoadCallbackListener = new AdLoadListener() {
        @Override
        public void onAdLoadStart(AdConfiguration adInstance) {
            Log.i(TAG, "onAdLoadStart_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdStartLoading(adInstance);
            }
        }

        @Override
        public void onAdLoadError(AdError adError) {
            Log.i(TAG, "onAdLoadError=" + adError.toString());
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdLoadError(adError);
            }
        }

        @Override
        public void onAdLoadSucceeded(AdConfiguration adInstance) {
            Log.i(TAG, "onAdLoadSucceeded_adProviderType=" + adInstance.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdCached(adInstance);
            }
        }

        @Override
        public void onAdLoadReceived(AdConfiguration adInstance) {
            // Only logged; nothing is forwarded for a received ad.
            Log.i(TAG, "onAdLoadReceived_adProviderType=" + adInstance.adProviderType);
        }
    };

    /**
     * Holder idiom: the JVM creates INSTANCE when the holder class is first initialized, which
     * happens on the first `getInstance` call.
     */
    private static final class WatchVideoStrategyHolder {
        public static WatchVideoStrategy INSTANCE = new WatchVideoStrategy();
    }

    /**
     * Removes every ad whose base provider (after `getOriginalAdProviderType`) matches any
     * blacklisted base, so aliases block each other. Order and duplicates are kept. Example:
     * adList [28, 3] with blackAdList [34] gives [3], because 34 and 28 both map to 28. An empty
     * blacklist returns a copy of adList. A null list throws.
     */
    public static List<Integer> filterAdListWithBlackList(List<Integer> adList, List<Integer> blackAdList) {
        List<Integer> resultAdList = new ArrayList<>();
        List<Integer> originalAdList = new ArrayList<>(adList);
        if (blackAdList.size() > 0) {
            boolean isBlack;
            for (int adType : adList) {
                isBlack = false;
                for (int blackAdType : blackAdList) {
                    if (getOriginalAdProviderType(blackAdType) == getOriginalAdProviderType(adType)) {
                        isBlack = true;
                        break;
                    }
                }
                if (!isBlack) {
                    resultAdList.add(adType);
                }
            }
        } else {
            resultAdList = originalAdList;
        }
        Log.i(TAG, "filterAdListWithBlackList originalAdList = " + Arrays.toString(adList.toArray()) + "  blackAdList = " + Arrays.toString(blackAdList.toArray()) + "  resultAdList = " + Arrays.toString(resultAdList.toArray()));
        return resultAdList;
    }

    /**
     * Folds alias numbers to one base: 28 and 34 become 28, and 3, 22 and 33 become 3; any other
     * number is returned unchanged.
     */
    private static int getOriginalAdProviderType(int adType) {
        switch (adType) {
            case 28:
            case 34:
                return 28;
            case 3:
            case 22:
            case 33:
                return 3;
            default:
                return adType;
        }
    }

    public static WatchVideoStrategy getInstance() {
        return WatchVideoStrategyHolder.INSTANCE;
    }

    @Override
    public String getStrategyKeyName() {
        // TAG is static; reading it through `this` gives the same constant for every caller.
        return this.TAG;
    }

    /**
     * Reads the play limit using the stored activity's application context; it throws if `init`
     * has not run or if the activity has been collected.
     */
    public VideoListLimitData getVideoListLimitData() {
        int videoLimitTimes = VideoInterstitialConfig.getInstance().getVideoLimitPlayTimes(activityWeakReference.get().getApplicationContext());
        return new VideoListLimitData(videoLimitTimes, getStrategyKeyName());
    }

    public void registerWatchVideoStategyManagerListener(VideoInterstitialStategyListener videoStategyCallback) {
        this.mWatchVideoStategyManagerListener = videoStategyCallback;
    }

    public void unRegisterWatchVideoStrategyManagerListener() {
        this.mWatchVideoStategyManagerListener = null;
    }

    public void setTestMode(boolean isTestMode) {
        this.mIsTestMode = isTestMode;
    }

    /**
     * Returns -1 before `init`; otherwise returns whatever the service reports for a ready video,
     * and `isCachedVideo` treats any value of 0 or more as cached.
     */
    public int getCachedVideoProviderType() {
        if (adInstanceProxyIManagerService == null) {
            return -1;
        }
        return adInstanceProxyIManagerService.getReadyAdProviderType(AdType.AD_TYPE_VIDEO);
    }

    /**
     * Requires `init`. `resetConfig` runs first so the lists, the 2-second timeout and the
     * configurations are current. It then tries to play one already-loaded ad; `onAdAllFailed`
     * fires only if that play and the load-and-play fallback both end with zero successful plays.
     */
    public void loadAndPlay(Activity activity, final int adPosition) {
        activityWeakReference = new WeakReference<>(activity);
        this.mAdPosition = adPosition;
        resetConfig();
        adInstanceProxyIManagerService.playOneAd(1, new AdQueueCallback() {
            @Override
            public void onAdsPlayEnd(AdLoadPlayData adLoadPlayData) {
                if (adLoadPlayData.getPlaySucceedTimes() == 0) {
                    Log.i(TAG, "loadAndPlay onAdsPlayEnd playCachedVideo failed , try to load and playCachedVideo");
                    // The fallback's video list is built again when this callback runs, from
                    // whatever `mVideoAdList` holds at that moment.
                    adInstanceProxyIManagerService.loadAndPlay(1, new AdQueueCallback() {
                        @Override
                        public void onAdsPlayEnd(AdLoadPlayData adLoadPlayData) {
                            Log.i(TAG, "loadAndPlay onAdsPlayEnd playCachedVideo count = " + adLoadPlayData.getPlaySucceedTimes());
                            if (adLoadPlayData.getPlaySucceedTimes() == 0 && mWatchVideoStategyManagerListener != null) {
                                mWatchVideoStategyManagerListener.onAdAllFailed();
                            }
                        }
                    }, generalVideoAdList());

                }
            }
        }, generalVideoAdList());
    }

    /**
     * Makes a single attempt from the cache after `resetConfig`. Its callbacks only log, so a
     * failure here does not reach `onAdAllFailed`; only the shared play listener reports it.
     */
    public void playCachedVideo(int adPosition) {
        this.mAdPosition = adPosition;
        Log.i(TAG, "playCachedVideo");
        resetConfig();
        // Captured once, after `resetConfig` has refreshed `mVideoAdList`.
        final List<Integer> adList = generalVideoAdList();

        adInstanceProxyIManagerService.playOneAd(1, new AdQueueCallback() {
            @Override
            public void onAdsLoadEnd(AdLoadPlayData adLoadPlayData) {
                Log.i(TAG, "onAdsLoadEnd");
            }

            public void onAdsLoadStart() {
                Log.i(TAG, "onAdsLoadStart");
            }

            @Override
            public void onAdsPlayEnd(AdLoadPlayData adLoadPlayData) {
                Log.i(TAG, "onAdsPlayEnd");
            }

            public void onAdsPlayStart() {
                Log.i(TAG, "onAdsPlayStart");
            }
        }, adList);
    }

    /**
     * A null argument is ignored and the previous list is kept. The new blacklist takes effect at
     * the next `initAdConfigurations` call.
     */
    public void setFilterAdProviderTypes(List<Integer> filterAd) {
        if (filterAd != null) {
            Log.i(TAG, "setFilterAdProviderTypes filterAd = " + Arrays.toString(filterAd.toArray()));
            mFilterAdProviderTypes = filterAd;
        }
    }

    /**
     * Keeps, in order, only the video provider numbers from `mVideoAdList`; 98 and interstitial
     * numbers are dropped. Example: [98, 3, 28, 6] gives [3, 6]. A null list gives an empty one.
     */
    private List<Integer> generalVideoAdList() {
        List<Integer> videoAdList = new ArrayList<>();
        if (mVideoAdList == null) {
            return videoAdList;
        }
        for (int adType : mVideoAdList) {
            switch (adType) {
                case 3:
                case 4:
                case 6:
                case 36:
                case 110:
                case 118:
                case 120:
                case 327:
                case 1237:
                case 1242:
                case 1245:
                    videoAdList.add(adType);
                    break;
            }
        }
        Log.i(TAG, "generalVideoAdList videoAdList = " + Arrays.toString(videoAdList.toArray()));
        return videoAdList;
    }

    /**
     * Replaces the interstitial placement id set by the common builder with the video one. The
     * placement limit key has the form "type_placement", so type 3 with placement p gives "3_p".
     */
    private AdConfiguration generalVideoAdBuilder(int adType) {
        AdConfiguration.AdInstanceConfigBuilder builder = generalCommonAdBuilder(adType);
        builder.setPlacementId(VideoInterstitialConfig.getInstance().getVideoPlacementId(adType, mAdPosition));
        builder.setPlayTimesData(VideoInterstitialConfig.getInstance().getVideoAdInstancePlayTimesData(adType));
        builder.setProviderLimit(VideoInterstitialConfig.getInstance().getVideoAdLimitWithAdProviderType(adType + ""));
        builder.setPlacementLimit(VideoInterstitialConfig.getInstance().getVideoAdLimitWithPlacementId((adType + "") + "_" + VideoInterstitialConfig.getInstance().getVideoPlacementId(adType, mAdPosition)));
        builder.setAdType(AdType.AD_TYPE_VIDEO);
        return builder.build();
    }

    /**
     * Uses the same "type_placement" limit key as the video builder, but sets no play-times data.
     */
    private AdConfiguration generalInterstitialAdBuilder(int adType) {
        AdConfiguration.AdInstanceConfigBuilder builder = generalCommonAdBuilder(adType);
        builder.setPlacementId(VideoInterstitialConfig.getInstance().getInterstitialPlacementId(adType, mAdPosition));
        builder.setProviderLimit(VideoInterstitialConfig.getInstance().getInterstitialAdLimitWithAdProviderType(adType + ""));
        builder.setPlacementLimit(VideoInterstitialConfig.getInstance().getInterstitialAdLimitWithPlacementId((adType + "") + "_" + VideoInterstitialConfig.getInstance().getInterstitialPlacementId(adType, mAdPosition)));
        builder.setAdType(AdType.AD_TYPE_INTERSTITIAL);
        return builder.build();
    }


    /**
     * 构建通用的builder
     */
    private AdConfiguration.AdInstanceConfigBuilder generalCommonAdBuilder(int adType) {
        // Fields shared by both ad kinds. The activity comes from the weak reference and may be
        // null here. The load timeout is `mLoadTimeOutSecond` × 1000 (30 gives 30000 ms, 2 gives
        // 2000 ms), and the show timeout is fixed at 8000 ms.
        AdConfiguration.AdInstanceConfigBuilder builder = new AdConfiguration.AdInstanceConfigBuilder();
        builder.setActivity(activityWeakReference.get());
        builder.setAppId(VideoInterstitialConfig.getInstance().getAppId(adType));
        builder.setUserId(VideoInterstitialConfig.getInstance().getUserId());
        builder.setPlacementId(VideoInterstitialConfig.getInstance().getInterstitialPlacementId(adType, mAdPosition));
        builder.setAdPosition(mAdPosition);
        builder.setLoadTimeout(mLoadTimeOutSecond * 1000);
        builder.setAdProviderType(adType);
        builder.setAllowExceptionLimitTimes(VideoInterstitialConfig.getInstance().getAllowExceptionLimitTimes(adType));
        builder.setAllowPlayMinDuration(VideoInterstitialConfig.getInstance().getAllowPlayMinDuration(adType));
        builder.setShowTimeout(8000);
        builder.setExtraMap(VideoInterstitialConfig.getInstance().getExtraMap(adType));
        builder.setAutoLoad(true);
        builder.setAutoRetry(true);
        builder.setAutoCache(true);
        builder.setSdkInited(!isFirstAdNeedInit);
        builder.setTestMode(mIsTestMode);
        builder.setAdInstanceClass(AdInstanceClassMapManager.getAdInstanceClassWithAdproviderType(adType));
        return builder;
    }


    /**
     * Returns null when AdInstanceClassMapManager does not support the number or when the number
     * is in neither case list. For example, 22 and 33 fold to 3 in the blacklist check but return
     * null here. The video case list matches the one in `generalVideoAdList`.
     */
    protected AdConfiguration getAdInstanceConfigurationByType(int adProviderType) {
        Log.i(TAG, "getAdInstanceConfigurationByType adType = " + adProviderType);
        if (!AdInstanceClassMapManager.isSupportAdProviderType(adProviderType)) {
            return null;
        }
        switch (adProviderType) {
            case 1:
            case 28:
            case 111:
            case 130:
            case 326:
            case 1231:
            case 1236:
            case 1238:
            case 1239:
            case 1241:
            case 1246:
            case 1256:
                return generalInterstitialAdBuilder(adProviderType);

            case 3:
            case 4:
            case 6:
            case 36:
            case 110:
            case 118:
            case 120:
            case 327:
            case 1237:
            case 1242:
            case 1245:
                return generalVideoAdBuilder(adProviderType);
        }
        return null;
    }


    /**
     * The first call creates the service with the application context and registers this class's
     * listeners on it. Later calls keep that service and push freshly built configurations for the
     * new position's lists.
     */
    public void init(Activity activity, int adPosition) {
        Preconditions.checkNotNull(activity);
        activityWeakReference = new WeakReference<>(activity);
        Preconditions.checkNotNull(activity);
        this.mAdPosition = adPosition;

        // The lists are stored before `initAdConfigurations` reads the fields.
        final List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdListWithPosition(adPosition);
        final List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(adPosition);
        mVideoAdList = adList;
        mInterstitialAdList = interstitialAdList;
        if (adInstanceProxyIManagerService == null) {
            mContext = activity.getApplicationContext();
            adInstanceProxyIManagerService = new ProxyManagerService(activity.getApplicationContext(), "LogWatchVideo");
            // `getVideoListLimitData` depends on the weak reference assigned just above.
            Log.i(TAG, "init___videoListLimitData=" + getVideoListLimitData().toString());
            adInstanceProxyIManagerService.setVideoListLimitData(getVideoListLimitData());
            adInstanceProxyIManagerService.initAdManager(mContext, initAdConfigurations(mVideoAdList, mInterstitialAdList), adLoadCallbackListener, adPlayCallbackListener);
        } else {
            resetConfigurations();
            Log.w(TAG, "init has already inited");
        }
        Log.i(TAG, "init adList = " + Arrays.toString(adList.toArray()) + " interstitialAdList = " + Arrays.toString(interstitialAdList.toArray()));
    }

    /**
     * 初始化广告配置信息
     */
    public List<AdConfiguration> initAdConfigurations(final List<Integer> adList, final List<Integer> interstitialAdList) {
        Log.i(TAG, "initAdConfigurations");
        final List<AdConfiguration> adConfigurations = new ArrayList<>();
        isFirstAdNeedInit = true;
        for (int adType : adList) {
            if (adType == 98) {
                List<Integer> filteredInterstitialAdList = filterAdListWithBlackList(interstitialAdList, mFilterAdProviderTypes);
                for (int interstitialAdType : filteredInterstitialAdList) {
                    AdConfiguration adInstanceConfiguration = getAdInstanceConfigurationByType(interstitialAdType);
                    if (adInstanceConfiguration != null) {
                        adConfigurations.add(adInstanceConfiguration);
                        isFirstAdNeedInit = true;
                    }
                }
            } else {
                AdConfiguration adInstanceConfiguration = getAdInstanceConfigurationByType(adType);
                if (adInstanceConfiguration != null) {
                    adConfigurations.add(adInstanceConfiguration);
                    isFirstAdNeedInit = true;
                }
            }
        }
        return adConfigurations;
    }

    /**
     * Requires `init`; this method does no null check.
     */
    public void loadAll() {
        adInstanceProxyIManagerService.loadAll();
    }

    public void playAll() {
        adInstanceProxyIManagerService.playAll();
    }

    /**
     * Destroys the ads but keeps the service reference, so `isInited` still returns true
     * afterwards.
     */
    public void stopAll() {
        if (adInstanceProxyIManagerService != null) {
            adInstanceProxyIManagerService.destroyAds();
        }
    }

    /**
     * Plays one provider through a temporary service that is not stored in the field. Events go to
     * the passed callback: a load or play error calls `onAdAllFailed`, a successful play calls
     * `onAdShowing` with a show_start event, and a close calls `onAdClosed` with a close event. A
     * 98 here expands into the interstitial list, as in `initAdConfigurations`.
     */
    public void playRelative(int adType, final VideoInterstitialStategyListener videoStategyCallback) {
        Log.i(TAG, "playRelative adType = " + adType);
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            Log.e(TAG, "playRelative adtivity is null");
            return;
        }
        // This local variable shadows the field, so the shared service and its listeners are left
        // untouched.
        ProxyManagerService adInstanceProxyIManagerService = new ProxyManagerService(activity.getApplicationContext(), "WatchVideoStrategy");
        Log.i(TAG, "playRelative___videoListLimitData=" + getVideoListLimitData().toString());
        adInstanceProxyIManagerService.setVideoListLimitData(getVideoListLimitData());
        List<Integer> adList = new ArrayList<>();
        adList.add(adType);
        adInstanceProxyIManagerService.initAdManager(activity.getApplicationContext(), initAdConfigurations(adList, mInterstitialAdList), new AdLoadListenerAdapter() {
            @Override
            public void onAdLoadSucceeded(AdConfiguration adInstance) {
                super.onAdLoadSucceeded(adInstance);
                Log.i(TAG, "playRelative onAdLoadSucceeded");
            }

            @Override
            public void onAdLoadError(AdError adError) {
                super.onAdLoadError(adError);
                Log.i(TAG, "playRelative onAdLoadError");
                videoStategyCallback.onAdAllFailed();
            }

        }, new AdPlayListenerAdapter() {
            @Override
            public void onAdPlayStart(AdConfiguration adInstance) {
                Log.i(TAG, "playRelative onAdPlayStart");
            }

            @Override
            public void onAdOpened(AdConfiguration adInstance) {
                Log.i(TAG, "playRelative onAdOpened");
            }

            @Override
            public void onAdClosed(AdConfiguration adInstance) {
                Log.i(TAG, "playRelative onAdClosed");
                videoStategyCallback.onAdClosed(adInstance);
                EventConstant.event("videoCategory", "close", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId));
            }

            @Override
            public void onAdPlaySucceeded(AdConfiguration adInstance) {
                Log.i(TAG, "playRelative onAdPlaySucceeded");
                videoStategyCallback.onAdShowing(adInstance);
                EventConstant.event("videoCategory", "show_start", EventConstant.makeInterstitialLabel(adInstance.adProviderType, mAdPosition, adInstance.adPlacementId));
            }

            @Override
            public void onAdEnded(AdConfiguration adInstance) {
                Log.i(TAG, "playRelative onAdEnded");
            }

            @Override
            public void onAdPlayError(AdError adError) {
                Log.i(TAG, "playRelative onAdPlayError");
                videoStategyCallback.onAdAllFailed();
            }
        });
        // Starts playback right after `initAdManager` on the temporary service.
        adInstanceProxyIManagerService.playAll();
    }

    /**
     * Loads only the current video list, not interstitials, and requires the service field to be
     * set.
     */
    public void preCache() {
        adInstanceProxyIManagerService.loadAllAdsByType(2, generalVideoAdList());
    }

    /**
     * True once any service has been assigned to the field; `stopAll` does not clear it.
     */
    public boolean isInited() {
        boolean inited = false;
        if (adInstanceProxyIManagerService != null) {
            inited = true;
        }
        return inited;
    }

    public boolean isCachedVideo() {
        return getCachedVideoProviderType() >= 0;
    }

    /**
     * Rebuilds configurations from the stored lists onto the existing service; before `init` it
     * does nothing.
     */
    public void resetConfigurations() {
        if (this.adInstanceProxyIManagerService != null) {
            this.adInstanceProxyIManagerService.resetConfigurations(initAdConfigurations(mVideoAdList, mInterstitialAdList));
        }
    }

    /**
     * Replaces the service with a new one created from `mContext`, which only `init` sets, and
     * registers this class's listeners on it. The passed configurations are used as they are, so
     * the refreshed lists affect only later builds.
     */
    public void resetConfigurations(List<AdConfiguration> adConfigurationList) {
        final List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdListWithPosition(mAdPosition);
        final List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition);
        mVideoAdList = adList;
        mInterstitialAdList = interstitialAdList;
        this.adInstanceProxyIManagerService = new ProxyManagerService(mContext, "LogWatchVideo");
        this.adInstanceProxyIManagerService.initAdManager(mContext, adConfigurationList, adLoadCallbackListener, adPlayCallbackListener);
        Log.i(TAG, "init adList = " + Arrays.toString(adList.toArray()) + " interstitialAdList = " + Arrays.toString(interstitialAdList.toArray()));
    }

    /**
     * Like the list overload, but registers the caller's listeners; for this service, events are
     * not forwarded to the registered strategy listener and closing an ad does not precache.
     */
    public void resetConfigurations(Activity activity, List<AdConfiguration> adConfigurationList, AdLoadListenerAdapter loadListener, AdPlayListenerAdapter playCallbackListener) {
        final List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdListWithPosition(mAdPosition);
        final List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition);
        mVideoAdList = adList;
        mInterstitialAdList = interstitialAdList;
        this.adInstanceProxyIManagerService = new ProxyManagerService(activity.getApplicationContext(), "LogWatchVideo");
        this.adInstanceProxyIManagerService.initAdManager(activity.getApplicationContext(), adConfigurationList, loadListener, playCallbackListener);
        Log.i(TAG, "init adList = " + Arrays.toString(adList.toArray()) + " interstitialAdList = " + Arrays.toString(interstitialAdList.toArray()));
    }

    /**
     * 每次播放之前，都要重置参数信息
     */
    private void resetConfig() {
        Log.i(TAG, "resetConfigIfNeeded");
        final List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdListWithPosition(mAdPosition);
        final List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition);
        mVideoAdList = adList;
        mInterstitialAdList = interstitialAdList;
        mLoadTimeOutSecond = DEFAULT_LOAD_TIMEOUT_TIME;
        adInstanceProxyIManagerService.resetConfigurations(initAdConfigurations(mVideoAdList, mInterstitialAdList));
    }
}
