/*
 * Public front for the ad queue manager. Most methods forward straight to the ProxyAdManager
 * created in the constructor, and that proxy calls back into the package-private limit checks and
 * recordPlay. Each check reads a persisted count through AdPreferences and compares it with a
 * limit from the configuration or from VideoListLimitData. When an ad is blocked, the check logs
 * an analytics event. recordPlay raises the counters under the same key strings the checks read,
 * so both places must build them identically. Three lookup methods scan the proxy's instance list,
 * in list order, for the first ready and unblocked instance of a type.
 */
package ad.manager;

import ad.base.AdPlayListenerAdapter;
import ad.callback.AdInstanceService;
import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.config.AdConfiguration;
import ad.manager.data.AdLoadPlayData;
import ad.manager.data.VideoListLimitData;
import ad.manager.proxy.ProxyManager;
import ad.model.AdStatus;
import ad.model.AdType;
import ad.util.AdAnalytics;
import ad.util.AdPreferences;
import ad.util.VpnChecker;
import android.content.Context;
import android.util.Log;
import common.util.Preconditions;

import java.util.Iterator;
import java.util.List;

/**
 * Front for a ProxyAdManager proxy. Public calls forward to it, and the proxy calls back here for
 * play limits and counts. Counts are kept through AdPreferences under string keys built from the
 * configuration.
 */
public class ProxyManagerService implements ProxyManager {
    /**
     * Used for every AdPreferences read and write and for the VPN check, regardless of the context
     * later passed to initAdManager.
     */
    private Context context;
    private String logTag = "ProxyManagerService";
    /**
     * Null until setVideoListLimitData is called; while null, the list check returns false and
     * recordPlay keeps no list count.
     */
    private VideoListLimitData videoListLimitData;
    private BaseAdManager proxy;

    public ProxyManagerService(Context context, String logTag) {
        // Only the context is checked; a null logTag is accepted.
        Preconditions.checkNotNull(context);
        this.context = context;
        this.logTag = logTag;
        // Created last, because ProxyAdManager keeps this reference and calls back into it.
        this.proxy = this.createProxy(logTag);
    }

    public void playAllAds() {
        this.proxy.playAllAds();
    }

    public void playOneAndLoadNext() {
        this.proxy.playOneAndLoadNext();
    }

    /**
     * Calls destroyQueues, which is a different proxy call from destroyAllAds below.
     */
    public void destroyAds() {
        this.proxy.destroyQueues();
    }

    final boolean isVideoListLimitReached(AdInstanceService adInstanceService) {
        Preconditions.checkNotNull(adInstanceService, "adInstanceService can not be null");
        AdConfiguration adConfiguration = adInstanceService.getAdInstanceConfiguration();
        VideoListLimitData limitData = this.videoListLimitData;
        boolean intercepted = false;
        // Only video instances count against the list limit; for other types the result is false
        // and no event is logged.
        if (limitData != null && adInstanceService.getAdInstanceConfiguration().adType == AdType.AD_TYPE_VIDEO) {
            // The key is the list name followed by the suffix recordPlay uses, so a list named
            // home reads the count stored as homead_play_by_list_name.
            int playedTimes = AdPreferences.getPlayTimes(this.context, limitData.getVideoListName() + "ad_play_by_list_name");
            int limitPlayTimes = limitData.getLimitPlayTimes();
            Log.d(this.logTag, "defaultInterceptByVideoListName adProviderType=" + adConfiguration.adProviderType + "_videoListLimitData.getVideoListName()=" + limitData.getVideoListName() + "_aDAlreadyPlayTimes=" + playedTimes + "_limitPlayTimes=" + limitPlayTimes);
            // Blocking starts when the count reaches the limit: with a limit of 5, the fifth
            // recorded play already blocks the next one.
            if (playedTimes >= limitPlayTimes) {
                intercepted = true;
            }

            this.logLimitEvent(intercepted, adConfiguration, "exceed_play_times_by_ad_videoStrategy", limitData.getVideoListName());
        }

        return intercepted;
    }

    private int getPlayedTimes(AdInstanceService adInstance) {
        AdConfiguration adConfiguration = adInstance.getAdInstanceConfiguration();
        AdType adType;
        // Video counts are keyed by provider type and strategy name, so videoStrategy must be
        // non-null for video ads. Interstitial counts are keyed by provider type plus a suffix,
        // matching recordPlay. Any other type reports 0 plays.
        return (adType = adConfiguration.adType) == AdType.AD_TYPE_VIDEO ? AdPreferences.getPlayTimes(this.context, adConfiguration.adProviderType, adConfiguration.videoStrategy.name) : (adType == AdType.AD_TYPE_INTERSTITIAL ? AdPreferences.getPlayTimes(this.context, adConfiguration.adProviderType + "ad_offer_install") : 0);
    }

    /**
     * One play can raise up to four counters: the provider counter for video or interstitial, the
     * placement counter when placementDailyLimit is set, the position counter when positionLimited
     * is set, and the list counter for video while limit data is set.
     */
    final void recordPlay(AdInstanceService adInstanceService) {
        AdConfiguration adConfiguration = adInstanceService.getAdInstanceConfiguration();
        AdType adType;
        if ((adType = adConfiguration.adType) == AdType.AD_TYPE_VIDEO) {
            AdPreferences.addPlayTimes(this.context, adConfiguration.adProviderType, adConfiguration.videoStrategy.name);
        } else if (adType == AdType.AD_TYPE_INTERSTITIAL) {
            AdPreferences.addPlayTimes(this.context, adConfiguration.adProviderType + "ad_offer_install");
        }

        // The placement and position checks read their counters whatever these flags are; with a
        // flag off, this method never raises that counter, so the check compares 0 with the limit.
        if (adConfiguration.placementDailyLimit) {
            AdPreferences.addPlayTimes(this.context, adConfiguration.adPlacementId + "place_ment_one_day_play");
        }

        if (adConfiguration.positionLimited) {
            AdPreferences.addPlayTimes(this.context, adConfiguration.adPosition + "ad_play_by_position");
        }

        if (this.videoListLimitData != null && adInstanceService.getAdInstanceConfiguration().adType == AdType.AD_TYPE_VIDEO) {
            AdPreferences.addPlayTimes(this.context, this.videoListLimitData.getVideoListName() + "ad_play_by_list_name");
        }

    }

    /**
     * The context given here goes to the proxy only; the limit checks keep using the constructor's
     * context.
     */
    public void initAdManager(final Context context, final List<AdConfiguration> adConfigs,
                              final AdLoadListener loadListener, final AdPlayListener adPlayListener) {
        this.proxy.initialize(context, adConfigs, loadListener, adPlayListener);
    }

    public void playAllAds(int limitNum) {
        this.proxy.playAllAds(limitNum);
    }

    /**
     * Despite the name, this starts the proxy's playOneAndLoadNext with the limit.
     */
    public void loadAllAds(int limitNum) {
        this.proxy.playOneAndLoadNext(limitNum);
    }

    public void resetConfigurations(List<AdConfiguration> configurations) {
        this.proxy.resetConfigurations(configurations);
    }

    /**
     * Passes a null callback, so the proxy gets no queue callback for this run.
     */
    public void playOneAndLoadNext(int limitNum) {
        this.proxy.playAllWithListener(limitNum, null);
    }

    public void playOneAd(int limitNum, ad.listener.AdQueueCallback callback, List<Integer> adProviderTypeList) {
        proxy.playAllWithListenerAndType(limitNum, callback, adProviderTypeList);
    }

    public void loadAll() {
        this.proxy.loadAll();
    }

    public void loadAllWithSameTime() {
        this.proxy.loadAllWithSameTime();
    }

    public void playAll() {
        this.proxy.playAll();
    }

    /**
     * placementDailyLimit is not consulted here; with placementLimit 0 and no recorded plays, 0 >=
     * 0 blocks the placement.
     */
    final boolean isPlacementLimitReached(AdInstanceService adInstanceService) {
        Preconditions.checkNotNull(adInstanceService, "adInstanceService can not be null");
        AdConfiguration adConfiguration = adInstanceService.getAdInstanceConfiguration();
        int limitPlayTimes = adConfiguration.placementLimit;
        int playedTimes = AdPreferences.getPlayTimes(this.context, adConfiguration.adPlacementId + "place_ment_one_day_play");
        boolean intercepted = playedTimes >= limitPlayTimes;
        Log.d(this.logTag, "AdConfigLog 广告商单个placement id 播放总次数defaultInterceptByPlacementId adProviderType=" + adConfiguration.adProviderType + "_adPlacementId=" + adConfiguration.adPlacementId + "_aDAlreadyPlayTimes=" + playedTimes + "_limitPlayTimes=" + limitPlayTimes + " 是否禁止播放 " + intercepted);
        // The event value is the placement limit number, not the placement id.
        this.logLimitEvent(intercepted, adConfiguration, "exceed_play_times_by_ad_placement_id", adConfiguration.placementLimit + "");
        return intercepted;
    }

    public void playAllAds(int limitNum, ad.listener.AdQueueCallback callback) {
        this.proxy.playAllAdsWithListener(limitNum, callback);
    }

    boolean isAdPositionLimitReached(AdInstanceService adInstanceService) {
        Preconditions.checkNotNull(adInstanceService, "adInstanceService can not be null");
        AdConfiguration adConfiguration = adInstanceService.getAdInstanceConfiguration();
        int adPosition = adConfiguration.adPosition;
        // Same key format that recordPlay uses when positionLimited is set, for example position 2
        // reads 2ad_play_by_position.
        int playedTimes = AdPreferences.getPlayTimes(this.context, adPosition + "ad_play_by_position");
        int limitPlayTimes = adConfiguration.positionLimit;
        Log.d(this.logTag, "defaultInterceptByAdPosition adProviderType=" + adConfiguration.adProviderType + "_adPosition=" + adPosition + "_aDAlreadyPlayTimes=" + playedTimes + "_limitPlayTimes=" + limitPlayTimes);
        boolean intercepted = playedTimes >= limitPlayTimes;
        this.logLimitEvent(intercepted, adConfiguration, "exceed_play_times_by_ad_position", adConfiguration.adPosition + "");
        return intercepted;
    }

    boolean isProviderLimitReached(AdInstanceService adInstanceService) {
        Preconditions.checkNotNull(adInstanceService, "adInstanceService can not be null");
        AdConfiguration adConfiguration = adInstanceService.getAdInstanceConfiguration();
        // For types other than video and interstitial, the count is 0, so only a providerLimit of
        // 0 or less blocks them.
        int playedTimes = this.getPlayedTimes(adInstanceService);
        int limitPlayTimes = adConfiguration.providerLimit;
        boolean intercepted = playedTimes >= limitPlayTimes;
        Log.d(this.logTag, "AdConfigLog 广告商播放总次数 defaultInterceptByAdProviderType adProviderType=" + adConfiguration.adProviderType + "_aDAlreadyPlayTimes=" + playedTimes + "_limitPlayTimes=" + limitPlayTimes + " 是否禁止播放 " + intercepted);
        this.logLimitEvent(intercepted, adConfiguration, "exceed_play_times_by_ad_provider_type", adConfiguration.adProviderType + "");
        return intercepted;
    }

    public void loadAdsInQueue(int limitNum) {
        this.proxy.loadAllAdsByNumber(limitNum);
    }

    public void loadAllAdsByType(int limitNum, List<Integer> adProviderTypes) {
        this.proxy.loadAllAdsByType(limitNum, adProviderTypes);
    }

    public void loadAdsWithList(int limitNum, List<Integer> adProviderTypes, ad.listener.AdQueueCallback callback) {
        this.proxy.loadAllAdsWithListener(limitNum, adProviderTypes, callback);
    }


    /**
     * Forwards to the proxy's playAdInstance, not to loadOneAd; loadOneAd below only loads.
     */
    public void loadAdInstance(AdInstanceService adInstanceService) {
        proxy.playAdInstance(adInstanceService);
    }

    public void loadAndPlay(int limitNum, List<Integer> list, ad.listener.AdQueueCallback callback) {
        this.proxy.loadOneAndPlayOneByType(limitNum, callback, list);
    }


    public AdLoadPlayData getAdServiceQueues() {
        return this.proxy.getAdServiceQueues();
    }

    public int getReadyAdProviderType(AdType adType) {
        // Throws if the proxy's instance list is null; an empty list returns -1.
        List<AdInstanceService> adInstances = Preconditions.checkNotNull(this.getAdServiceQueues().getAdInstances());
        Iterator<AdInstanceService> iterator = adInstances.iterator();

        AdInstanceService adInstance;
        // Skips instances of another type, those not load-ready, and those the proxy blocks; each
        // limit hit on a skipped instance can still log an analytics event.
        do {
            if (!iterator.hasNext()) {
                return -1;
            }
        } while ((adInstance = iterator.next()).getAdInstanceConfiguration().adType != adType || adInstance.getAdStatus() != AdStatus.AD_STATUS_LOAD_LOAD_READY || this.proxy.isPlayIntercepted(adInstance));

        return adInstance.getAdInstanceConfiguration().adProviderType;
    }

    public void loadOneAd(AdInstanceService adInstanceService) {
        this.proxy.loadOneAd(adInstanceService);
    }

    public void loadAndPlayOne(int limitNum, ad.listener.AdQueueCallback callback) {
        this.proxy.loadOneAndPlayOneWithListener(limitNum, callback);
    }

    public void loadAndPlay(int limitNum, ad.listener.AdQueueCallback callback, List<Integer> list) {
        this.proxy.loadOneAndPlayOneByType(limitNum, callback, list);
    }

    public void play(AdInstanceService instanceService, AdPlayListenerAdapter listener) {
        this.proxy.play(instanceService, listener);
    }

    public void destroyAllAds() {
        this.proxy.destroyAllAds();
    }

    private BaseAdManager createProxy(String logTag) {
        return new ProxyAdManager(this, logTag);
    }

    /**
     * Same scan, but the four checks are called directly in a different order (provider, position,
     * placement, video list). The provider type must also be in list, or the scan moves on to the
     * next candidate. list must be non-null, since toString is called on every ready candidate.
     */
    public int getCachedAdProviderType(AdType adType, List<Integer> list) {
        List<AdInstanceService> adInstances = Preconditions.checkNotNull(this.getAdServiceQueues().getAdInstances());
        Iterator<AdInstanceService> iterator = adInstances.iterator();

        AdInstanceService adInstance;
        do {
            do {
                if (!iterator.hasNext()) {
                    return -1;
                }
            } while ((adInstance = iterator.next()).getAdInstanceConfiguration().adType != adType || adInstance.getAdStatus() != AdStatus.AD_STATUS_LOAD_LOAD_READY || this.isProviderLimitReached(adInstance) || this.isAdPositionLimitReached(adInstance) || this.isPlacementLimitReached(adInstance) || this.isVideoListLimitReached(adInstance));

            Log.d("ProxyManagerService", " nterstitialAdList " + list.toString());
            Log.d("ProxyManagerService", "has cache " + adInstance.getAdInstanceConfiguration().adProviderType);
        } while (!list.contains(adInstance.getAdInstanceConfiguration().adProviderType));

        Log.d("ProxyManagerService", "cache return");
        return adInstance.getAdInstanceConfiguration().adProviderType;
    }

    /**
     * Same filter as getReadyAdProviderType, but returns the instance itself, or null when none
     * qualifies.
     */
    public AdInstanceService getReadyAdInstance(AdType adType) {
        List<AdInstanceService> adInstances = Preconditions.checkNotNull(this.getAdServiceQueues().getAdInstances());
        Iterator<AdInstanceService> iterator = adInstances.iterator();

        AdInstanceService adInstance;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
        } while ((adInstance = iterator.next()).getAdInstanceConfiguration().adType != adType || adInstance.getAdStatus() != AdStatus.AD_STATUS_LOAD_LOAD_READY || this.proxy.isPlayIntercepted(adInstance));

        return adInstance;
    }

    /**
     * Setting null turns the video-list limit off for later checks and records.
     */
    public void setVideoListLimitData(VideoListLimitData data) {
        this.videoListLimitData = data;
    }


    /**
     * Only blocked results are reported. For example, provider type 3 blocked while a VPN is
     * connected logs event exceed_play_times_by_ad_provider_type under ad_instance_3 with value
     * 3_VPN.
     */
    private void logLimitEvent(boolean intercepted, AdConfiguration adConfig, String eventName, String eventValue) {
        if (intercepted) {
            if (VpnChecker.isVpnConnected(this.context.getApplicationContext())) {
                eventValue = eventValue + "_VPN";
            }

            AdAnalytics.getInstance().logEvent("ad_instance_" + adConfig.adProviderType, eventName, eventValue);
        }

    }
}
