package me.dt.nativeadlibary.callback;

import me.dt.nativeadlibary.callback.model.NativeAdData;

/**
 * What AdCenterManager reports to the game about one native ad.
 */
public interface NativeAdCallback {

    /**
     * The ad is loaded and shown in the container.
     */
    void onLoadSuccess(NativeAdData adData);

    /**
     * The ad network answered the request with a failure.
     */
    void onLoadFailed(NativeAdError adError);

    /**
     * No handler could be had for the ad type, so nothing was requested.
     */
    void onLoadNoCacheFailed(NativeAdError adError);

    void onClick(int adType);

    void onImpression(int adType);
}
