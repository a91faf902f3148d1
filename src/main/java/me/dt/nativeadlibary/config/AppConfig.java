package me.dt.nativeadlibary.config;

/**
 * Library-wide settings, applied by NativeAdConfigBuilder.build().
 */
public class AppConfig {

    /**
     * Turns on NativeAdLog; follows the builder's test mode.
     */
    public static boolean debugMode = false;
}
