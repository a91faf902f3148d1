/*
 * Holds every setting of one ad instance as a mutable public field. The nested builder writes into
 * a single AdConfiguration that it creates up front, and build hands back that same object. Setter
 * calls made after build therefore change the configuration already returned, and a second build
 * returns the same object again. Some fields have no builder setter and can only be set by
 * assigning the field directly.
 */
package ad.config;

import ad.callback.AdInstanceService;
import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.model.AdType;
import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one ad instance, read through its public fields and built with AdInstanceConfigBuilder.
 */
public class AdConfiguration {
    /**
     * Provider type and placement id are the two values an AdConfigKeyData is built from.
     */
    public int adProviderType;
    public String adPlacementId;
    public int adPosition;
    public String appId;
    public AdType adType;
    public Activity activity;
    public String userId;
    public Class<? extends AdInstanceService> adClass;
    public long loadTimeout;
    /**
     * The three limits default to Integer.MAX_VALUE, so a configuration counts as unlimited until
     * a limit is set; positionLimit has no builder setter.
     */
    public int providerLimit = Integer.MAX_VALUE;
    public int placementLimit = Integer.MAX_VALUE;
    public int positionLimit = Integer.MAX_VALUE;
    /**
     * This field, placementDailyLimit and the fields from delayInitUntilLoad through adName have
     * no builder setter.
     */
    public boolean positionLimited;
    public boolean placementDailyLimit;
    /**
     * Filled by the builder's setPlayTimesData; the field and setter names differ.
     */
    public AdPlayTimesData videoStrategy;
    public boolean delayInitUntilLoad;
    public AdLoadListener adLoadListener;
    public AdPlayListener adPlayListener;
    public boolean reloadOnLoadError;
    public boolean reloadSelfOnClose;
    public boolean preloadNextOnClose;
    public long playTarget;
    public String adName;
    /**
     * Starts as an empty map, so putExtraData works even when setExtraMap was never called.
     */
    public Map<String, Object> extraMap = new HashMap<>();
    public int allowExceptionLimitTimes;
    public long allowPlayMinDuration;
    public long showTimeout;
    public boolean autoLoad;
    public boolean autoRetry;
    public boolean autoCache;
    public boolean sdkInited;
    public boolean testMode;
    public boolean showOnLoad;
    public boolean multiLoad;
    public boolean cacheable;
    public boolean preloadEnabled;
    public int timeout;
    public int loadCount;
    public boolean autoPlayEnabled;
    public boolean autoLoadEnabled;
    public int showWeight;
    public int loadWeight;
    public String adCategory;

    /**
     * Merges into the current map: keys already present are overwritten by the new values, and a
     * null map throws NullPointerException from putAll.
     */
    public void putExtraData(Map<String, Object> data) {
        extraMap.putAll(data);
    }

    /**
     * Prints only provider type, placement, position and ad type; the other fields are left out.
     */
    @Override public String toString() {
        return "AdConfiguration{adProviderType=" + adProviderType + ", adPlacementId=" + adPlacementId
                + ", adPosition=" + adPosition + ", adType=" + adType + "}";
    }

    /**
     * Each builder owns one configuration, created with it; reusing a builder after build keeps
     * changing that same object.
     */
    public static class AdInstanceConfigBuilder {
        private final AdConfiguration configuration = new AdConfiguration();

        public AdInstanceConfigBuilder setAdProviderType(int adProviderType) {
            configuration.adProviderType = adProviderType;
            return this;
        }

        public AdInstanceConfigBuilder setPlacementId(String placementId) {
            configuration.adPlacementId = placementId;
            return this;
        }

        public AdInstanceConfigBuilder setAdPosition(int adPosition) {
            configuration.adPosition = adPosition;
            return this;
        }

        public AdInstanceConfigBuilder setAppId(String appId) {
            configuration.appId = appId;
            return this;
        }

        public AdInstanceConfigBuilder setAdType(AdType adType) {
            configuration.adType = adType;
            return this;
        }

        public AdInstanceConfigBuilder setActivity(Activity activity) {
            configuration.activity = activity;
            return this;
        }

        public AdInstanceConfigBuilder setUserId(String userId) {
            configuration.userId = userId;
            return this;
        }

        /**
         * Fills the adClass field.
         */
        public AdInstanceConfigBuilder setAdInstanceClass(Class<? extends AdInstanceService> adClass) {
            configuration.adClass = adClass;
            return this;
        }

        public AdInstanceConfigBuilder setLoadTimeout(long loadTimeout) {
            configuration.loadTimeout = loadTimeout;
            return this;
        }

        public AdInstanceConfigBuilder setProviderLimit(int providerLimit) {
            configuration.providerLimit = providerLimit;
            return this;
        }

        public AdInstanceConfigBuilder setPlacementLimit(int placementLimit) {
            configuration.placementLimit = placementLimit;
            return this;
        }

        public AdInstanceConfigBuilder setPlayTimesData(AdPlayTimesData playTimesData) {
            configuration.videoStrategy = playTimesData;
            return this;
        }

        public AdInstanceConfigBuilder setExtraMap(Map<String, Object> extraMap) {
            // Copies the given map, so later changes to the caller's map do not reach this
            // configuration; a null argument gives a fresh empty map.
            configuration.extraMap = extraMap == null ? new HashMap<>() : new HashMap<>(extraMap);
            return this;
        }

        public AdInstanceConfigBuilder setAllowExceptionLimitTimes(int allowExceptionLimitTimes) {
            configuration.allowExceptionLimitTimes = allowExceptionLimitTimes;
            return this;
        }

        public AdInstanceConfigBuilder setAllowPlayMinDuration(long allowPlayMinDuration) {
            configuration.allowPlayMinDuration = allowPlayMinDuration;
            return this;
        }

        public AdInstanceConfigBuilder setShowTimeout(long showTimeout) {
            configuration.showTimeout = showTimeout;
            return this;
        }

        public AdInstanceConfigBuilder setAutoLoad(boolean autoLoad) {
            configuration.autoLoad = autoLoad;
            return this;
        }

        public AdInstanceConfigBuilder setAutoRetry(boolean autoRetry) {
            configuration.autoRetry = autoRetry;
            return this;
        }

        public AdInstanceConfigBuilder setAutoCache(boolean autoCache) {
            configuration.autoCache = autoCache;
            return this;
        }

        public AdInstanceConfigBuilder setSdkInited(boolean sdkInited) {
            configuration.sdkInited = sdkInited;
            return this;
        }

        public AdInstanceConfigBuilder setTestMode(boolean testMode) {
            configuration.testMode = testMode;
            return this;
        }

        public AdInstanceConfigBuilder setShowOnLoad(boolean showOnLoad) {
            configuration.showOnLoad = showOnLoad;
            return this;
        }

        public AdInstanceConfigBuilder setMultiLoad(boolean multiLoad) {
            configuration.multiLoad = multiLoad;
            return this;
        }

        public AdInstanceConfigBuilder setCacheable(boolean cacheable) {
            configuration.cacheable = cacheable;
            return this;
        }

        public AdInstanceConfigBuilder setPreloadEnabled(boolean preloadEnabled) {
            configuration.preloadEnabled = preloadEnabled;
            return this;
        }

        public AdInstanceConfigBuilder setTimeout(int timeout) {
            configuration.timeout = timeout;
            return this;
        }

        public AdInstanceConfigBuilder setLoadCount(int loadCount) {
            configuration.loadCount = loadCount;
            return this;
        }

        public AdInstanceConfigBuilder setAutoPlayEnabled(boolean autoPlayEnabled) {
            configuration.autoPlayEnabled = autoPlayEnabled;
            return this;
        }

        public AdInstanceConfigBuilder setAutoLoadEnabled(boolean autoLoadEnabled) {
            configuration.autoLoadEnabled = autoLoadEnabled;
            return this;
        }

        public AdInstanceConfigBuilder setShowWeight(int showWeight) {
            configuration.showWeight = showWeight;
            return this;
        }

        public AdInstanceConfigBuilder setLoadWeight(int loadWeight) {
            configuration.loadWeight = loadWeight;
            return this;
        }

        public AdInstanceConfigBuilder setAdCategory(String adCategory) {
            configuration.adCategory = adCategory;
            return this;
        }

        /**
         * Returns the builder's own object, not a copy.
         */
        public AdConfiguration build() {
            return configuration;
        }
    }
}
