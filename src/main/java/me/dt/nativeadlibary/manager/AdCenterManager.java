/*
 * Loads one native ad of the fixed type 112 and shows it in the game's container. loadNativeAd
 * stores the callback and position in fields, asks AdFactory for the handler of that type, and
 * reports onLoadNoCacheFailed when none comes back. Otherwise the handler's answer either builds
 * the ad view into the container and reports onLoadSuccess, or reports onLoadFailed. The answer
 * reads the listener field, so a second call made before the first answers sends the first's
 * result to the second callback.
 */
package me.dt.nativeadlibary.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.NativeAd;

import me.dt.nativeadlibary.ads.handler.AdModel;
import me.dt.nativeadlibary.callback.NativeAdCallback;
import me.dt.nativeadlibary.callback.NativeAdError;
import me.dt.nativeadlibary.callback.model.NativeAdData;
import me.dt.nativeadlibary.config.AdConfig;
import me.dt.nativeadlibary.util.AdFactory;
import me.dt.nativeadlibary.util.NativeAdLog;

/**
 * Loads a native ad, shows it in the game's container and reports to the game's callback. Clicks
 * and impressions of the shown ad reach the callback through NativeAdEventListener.
 */
public class AdCenterManager {
    private static final String TAG = "AdCenterManager";
    // MoPub native, the ad type NativeAdEventListener reports.
    private static final int AD_TYPE = 112;

    /**
     * Overwritten on each loadNativeAd; NativeAdEventListener is built with this manager, from
     * which it can reach them.
     */
    NativeAdCallback listener;
    int adPosition;

    public void loadNativeAd(final Activity activity, int position, final int width, final ViewGroup container,
                             NativeAdCallback callback) {
        listener = callback;
        adPosition = position;

        // The AdConfig pairs type 112 with the handler class AdTypeRegistry gives for it.
        AdModel handler = AdFactory.getInstance().loadAd(new AdConfig(AD_TYPE, AdTypeRegistry.getClassForType(AD_TYPE)));
        if (null == handler) {
            NativeAdError error = new NativeAdError(AD_TYPE, "no handler for adType " + AD_TYPE);
            NativeAdLog.logError(TAG, "onLoadNoCacheFailed " + error);
            // A null callback is allowed: the failure is still logged, only the report is skipped.
            if (null != listener) {
                listener.onLoadNoCacheFailed(error);
            }
            return;
        }

        NativeAdLog.logDebug(TAG, "loadNativeAd adType = " + AD_TYPE + " adPos = " + position);
        handler.loadAd(activity, new AdModel.AdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // The event listener is attached before the view is prepared, so clicks and
                // impressions of the shown ad reach this manager.
                nativeAd.setMoPubNativeEventListener(new NativeAdEventListener(AdCenterManager.this));
                View adView = nativeAd.createAdView(activity, container);
                // Earlier content is cleared so the container holds only this ad, at the caller's
                // width with wrapped height.
                container.removeAllViews();
                container.addView(adView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Prepared only after the view is in the container.
                nativeAd.prepare(adView);

                NativeAdLog.logDebug(TAG, "onLoadSuccess adType = " + AD_TYPE);
                if (null != listener) {
                    listener.onLoadSuccess(new NativeAdData(AD_TYPE));
                }
            }

            @Override
            public void onAdLoadFailed(String reason) {
                NativeAdError error = new NativeAdError(AD_TYPE, reason);
                NativeAdLog.logError(TAG, "onLoadFailed " + error);
                if (null != listener) {
                    listener.onLoadFailed(error);
                }
            }
        });
    }
}
