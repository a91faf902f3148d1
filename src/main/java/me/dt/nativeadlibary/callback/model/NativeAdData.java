package me.dt.nativeadlibary.callback.model;

/**
 * The loaded ad as the game sees it: its ad type.
 */
public class NativeAdData {
    private final int adType;

    public NativeAdData(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
