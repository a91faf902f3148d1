package com.elrania.adlibrary.ad.scheme.watchvideo;

import ad.lib.core.config.model.AdConfiguration;

/**
 * Receives the configuration of each interstitial whose load succeeded.
 */
public interface InterstitialCacheListener {
    public void onCache(AdConfiguration adConfiguration);
}
