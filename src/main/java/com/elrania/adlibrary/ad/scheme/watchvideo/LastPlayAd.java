package com.elrania.adlibrary.ad.scheme.watchvideo;

/**
 * An ad type and when it was played, for moving recently played types to the end of the ad lists.
 */
public class LastPlayAd {
    public final int adType;
    public final long playTimeMillis;

    public LastPlayAd(int adType) {
        this.adType = adType;
        this.playTimeMillis = System.currentTimeMillis();
    }
}
