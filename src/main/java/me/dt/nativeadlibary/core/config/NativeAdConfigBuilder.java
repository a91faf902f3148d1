package me.dt.nativeadlibary.core.config;

import android.app.Application;

import me.dt.nativeadlibary.config.AppConfig;
import me.dt.nativeadlibary.util.NativeAdLog;

/**
 * The game's settings for the native ad library; build() applies them.
 */
public class NativeAdConfigBuilder {
    private String region;
    private boolean testMode;

    /**
     * The library keeps no context: its ads load with the Activity given to AdCenterManager.
     */
    public NativeAdConfigBuilder(Application application) {
    }

    public NativeAdConfigBuilder setRegion(String region) {
        this.region = region;
        return this;
    }

    public NativeAdConfigBuilder setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    /**
     * Test mode turns on the library's debug log. NativeAdLog reads AppConfig.debugMode once, when
     * first used, so build() must come before any native ad work.
     */
    public void build() {
        AppConfig.debugMode = testMode;
        NativeAdLog.logInfo("NativeAdConfigBuilder", "build region = " + region + " testMode = " + testMode);
    }
}
