/*
 * Implements every VideoInterstitialStategyListener callback as an empty method, so a caller can
 * subclass it and override only the events it needs; any callback it doesn't override does
 * nothing.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import ad.config.AdConfiguration;
import ad.error.AdError;

/**
 * Any method added to the interface needs an empty override here too, or this class no longer
 * compiles.
 */
public class VideoInterstitialStategyListenerAdapter implements VideoInterstitialStategyListener {

    @Override
    public void onAdClosed(AdConfiguration ac) {

    }

    @Override
    public void onAdLoadError(AdError error) {
    }

    @Override
    public void onAdPlayError(AdConfiguration ac) {
    }

    @Override
    public void onAdCached(AdConfiguration ac) {
    }

    @Override
    public void onAdClick(AdConfiguration ac) {
    }

    @Override
    public void onAdPlaySucceeded(AdConfiguration ac) {
    }

    @Override
    public void onAdShowing(AdConfiguration ac) {
    }

    @Override
    public void onAdComplete(AdConfiguration ac) {
    }

    @Override
    public void onAdAllStartLoading() {
    }

    @Override
    public void onAdAllFailed() {
    }

    @Override
    public void onAdStartLoading(AdConfiguration ac) {

    }
}
