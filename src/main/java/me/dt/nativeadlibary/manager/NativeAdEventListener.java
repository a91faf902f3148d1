/*
 * Forwards the click and impression callbacks of a MoPub native ad to the manager's listener. Each
 * callback then logs a debug line and sends an analytics event keyed by ad type 112 and the
 * manager's ad position. The listener and the position are read from the manager each time a
 * callback fires, not when this object is built.
 */
package me.dt.nativeadlibary.manager;

import android.view.View;

import com.mopub.nativeads.NativeAd;

import me.dt.nativeadlibary.util.AdAnalytics;
import me.dt.nativeadlibary.util.NativeAdLog;

class NativeAdEventListener implements NativeAd.MoPubNativeEventListener {
    final AdCenterManager manager;

    NativeAdEventListener(AdCenterManager adCenterManager) {
        this.manager = adCenterManager;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, only the forwarding is skipped; logging and analytics still run.
        if (null != manager.listener) {
            manager.listener.onClick(112);
        }

        NativeAdLog.logDebug("AdCenterManager", "onClick adType = 112");

        AdAnalytics.sendEvent("adNativeCategory", "click",
                AdAnalytics.buildAdKey(112, "" + manager.adPosition));

    }

    @Override
    public void onImpression(View view) {
        if (null != manager.listener) {
            manager.listener.onImpression(112);
        }

        NativeAdLog.logDebug("AdCenterManager", "onImpression adType = 112");
        AdAnalytics.sendEvent("adNativeCategory", "impression",
                AdAnalytics.buildAdKey(112, "" + manager.adPosition));
    }
}
