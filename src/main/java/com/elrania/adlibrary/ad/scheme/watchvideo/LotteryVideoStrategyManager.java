/*
 * A WatchVideoStrategy variant that builds its configurations straight from the given provider
 * list, keeping its order. It skips code 98 and any type whose configuration lookup returns null,
 * then logs each remaining provider type. The strategy is identified by the key
 * "LotteryVideoStrategy".
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.util.Log;

import ad.config.AdConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LotteryVideoStrategyManager extends WatchVideoStrategy {
    private static final String TAG = "LotteryVideoStrategyManager";

    public LotteryVideoStrategyManager() {
    }

    @Override
    public List<AdConfiguration> initAdConfigurations(List<Integer> adList, List<Integer> availableAd) {
        Log.i(TAG, "initAdConfigurations");
        List<AdConfiguration> adConfigurationList = new ArrayList<AdConfiguration>();
        for (int adType : adList) {
            if (adType == 98) { //该策略下丢弃插屏广告
                Log.i(TAG, "initAdConfigurations drop interstitial");
                continue;
            }
            AdConfiguration adInstanceConfigurationByType = getAdInstanceConfigurationByType(adType);
            if (adInstanceConfigurationByType != null) {
                adConfigurationList.add(adInstanceConfigurationByType);
            }
        }
        for (AdConfiguration adConfig : adConfigurationList) {
            Log.i(TAG, "initAdConfigurations available adType " + adConfig.adProviderType);
        }
        return adConfigurationList;
    }

    @Override
    public String getStrategyKeyName() {
        return "LotteryVideoStrategy";
    }
}
