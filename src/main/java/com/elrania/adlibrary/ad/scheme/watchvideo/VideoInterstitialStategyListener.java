/*
 * Callback contract between the video/interstitial ad strategy and its caller: per-ad events carry
 * the AdConfiguration involved, load errors carry an AdError, and onAdAllStartLoading and
 * onAdAllFailed report on the strategy as a whole.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import ad.config.AdConfiguration;
import ad.error.AdError;

public interface VideoInterstitialStategyListener {

    void onAdClosed(AdConfiguration ac);

    // 加载错误
    void onAdLoadError(AdError error);
    // 玩错误
    void onAdPlayError(AdConfiguration ac);
    void onAdCached(AdConfiguration ac);

    void onAdClick(AdConfiguration ac);

    //播放成功
    void onAdPlaySucceeded(AdConfiguration ac);

    void onAdShowing(AdConfiguration ac);

    void onAdComplete(AdConfiguration ac);

    //OnAll...为策略层的开 加载 的广播
    void onAdAllStartLoading();

    void onAdAllFailed();

    void onAdStartLoading(AdConfiguration ac);
}
