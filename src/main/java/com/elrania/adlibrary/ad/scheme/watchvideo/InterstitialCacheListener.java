/*
 * Receives the configuration of each interstitial that finishes loading.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import ad.config.AdConfiguration;

public interface InterstitialCacheListener {
    public void onCache(AdConfiguration adConfiguration);
}
