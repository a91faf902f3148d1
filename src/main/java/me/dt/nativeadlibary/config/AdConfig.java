package me.dt.nativeadlibary.config;

import me.dt.nativeadlibary.ads.handler.AdModel;

/**
 * What AdFactory builds a handler from: the ad type (its cache key) and the handler class that
 * AdTypeRegistry names for it.
 */
public class AdConfig {
    public int adType;
    public Class<? extends AdModel> adClass;

    public AdConfig(int adType, Class<? extends AdModel> adClass) {
        this.adType = adType;
        this.adClass = adClass;
    }
}
