/*
 * Callback pair for a cached interstitial configuration or a timeout.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import ad.config.AdConfiguration;

public interface GetInterstitialAdListener {
    void onCache(AdConfiguration adConfiguration);

    void onTimeout();
}
