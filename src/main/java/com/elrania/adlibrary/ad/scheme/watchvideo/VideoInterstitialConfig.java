/*
 * Holds video and interstitial ad settings as one shared instance, reading most values from
 * AdConfigManager and filling gaps with built-in defaults. Callers ask it for an ordered list of
 * provider types per ad position, a placement id per provider and position, per-provider
 * play-count limits and periods, and provider-specific play thresholds. Plays recorded through
 * addLastVideoPlayAd and addLastInterstitialPlayAd feed back into the list order, so providers
 * shown within the configured play interval move to the end. Default app ids and placement ids
 * must be installed through the setters before placement lookups can fall back to them.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.elrania.adlibrary.ad.tool.ToolsForAd;
import com.elrania.adlibrary.adConfig.AdConfigManager;

import ad.config.AdPlayTimesData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoInterstitialConfig {


    /**
     * Fallback play-count limits, used when the config reports 0 for a provider or placement.
     */
    private static final int DEFAULT_VIDEO_COUNT_LIMIT = 80;
    private static final int DEFAULT_INTERSTITIAL_COUNT_LIMIT = 80;
    private static final String TAG = "AdConfigLog Config";
    /**
     * Period that getVideoLimitPeriod returns for any provider missing from videoLimitPeriodMap;
     * nothing in this class changes it.
     */
    private int videoLimitPeriod = 18;
    /**
     * Per-provider periods parsed by setVideoLimitPeriodMap. While the configured string is empty
     * the map stays empty, and each lookup tries to load it again.
     */
    private HashMap<Integer, Integer> videoLimitPeriodMap = new HashMap<>();
    private String userId = "userId";

    /**
     * Only provider type 49 gets these thresholds; 5 * 1000 = 5000.
     */
    private static final long DEFAULT_ALLOW_PLAY_MIN_DURATION = 5 * 1000;
    private static final int DEFAULT_ALLOW_PLAY_EXCEPTION_LIMIT_TIMES = 200;


    /**
     * Fallback tables keyed by provider type. SparseArray.get returns null for a missing key, so a
     * lookup for a provider with no entry yields null.
     */
    private SparseArray<String> defaultAppIdMap = new SparseArray<String>();
    private SparseArray<String> defaultPlacementId = new SparseArray<String>();
    private SparseArray<Map<String, Object>> defaultExtraMapData = new SparseArray<>();

    /**
     * Returned by getTotalLimit and getVideoLimitPlayTimes; no code in this class assigns it, so
     * it stays Integer.MAX_VALUE.
     */
    private int totalLimit = Integer.MAX_VALUE;



    /**
     * Passed to every placement-id lookup in AdConfigManager and set through setTrackUser.
     */
    private boolean isTrackUser = false;

    /**
     * Latest play per provider type, oldest first. The add methods keep one entry per type, and
     * sortAdList reads the entries in this order.
     */
    private ArrayList<LastPlayAd> lastVideoPlayAds = new ArrayList<>();
    private ArrayList<LastPlayAd> lastInterstitialPlayAds = new ArrayList<>();


    private VideoInterstitialConfig() {

    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class VideoInterstitialConfigHolder {
        public static VideoInterstitialConfig INSTANCE = new VideoInterstitialConfig();
    }

    public static VideoInterstitialConfig getInstance() {
        return VideoInterstitialConfigHolder.INSTANCE;
    }


    /**
     * Returns the mapped period for the provider, otherwise the default of 18. When the map is
     * empty it loads the list from AdConfigManager but still returns the default for this call;
     * later calls see the parsed entries. Example: with {6=24}, type 6 gives 24 and type 7 gives
     * 18.
     */
    private int getVideoLimitPeriod(int adProviderType) {
        if (videoLimitPeriodMap.size() > 0) {
            if (videoLimitPeriodMap.containsKey(adProviderType)) {
                return videoLimitPeriodMap.get(adProviderType);
            }
        } else {
            setVideoLimitPeriodMap(AdConfigManager.Companion.getInstance().getVideoLimitPeriodList());
        }
        Log.d(TAG, "getVideoLimitPeriod adType =" + adProviderType + " videoLimitPeriod = " + videoLimitPeriod);
        return videoLimitPeriod;
    }

    /**
     * Parses comma-separated "type-period" pairs, so "6-24,7-12" gives {6=24, 7=12}. Pairs that
     * don't split into exactly two parts are skipped. A non-numeric part throws
     * NumberFormatException after the map was cleared, which leaves only the pairs before it. A
     * null or empty string leaves the old map as it was.
     */
    public void setVideoLimitPeriodMap(String s) {
        Log.i(TAG, "setVideoLimitPeriodMap = " + s);
        if (!TextUtils.isEmpty(s)) {
            videoLimitPeriodMap.clear();
            String[] videoLimitPeriodStrList = s.split(",");
            for (String videoLimitPeriodStr : videoLimitPeriodStrList) {
                String[] videoLimitPeriodInfo = videoLimitPeriodStr.split("-");
                if (videoLimitPeriodInfo.length == 2) {
                    videoLimitPeriodMap.put(Integer.parseInt(videoLimitPeriodInfo[0]), Integer.parseInt(videoLimitPeriodInfo[1]));
                }
            }

        }
    }

    /**
     * 获取次数限制等与时效相关
     */
    public AdPlayTimesData getVideoAdInstancePlayTimesData(int adProviderType) {

        // Combines the video count limit, looked up with the provider type as text, with the
        // period from getVideoLimitPeriod, which may load the period map on first use.
        return new AdPlayTimesData(getInstance().getVideoAdLimitWithAdProviderType(adProviderType + ""), getVideoLimitPeriod(adProviderType));

    }


    /**
     * Removes any earlier entry with the same adType, then appends, so each type appears once in
     * order of its latest play; for example [A, B] plus a new A becomes [B, A].
     */
    public void addLastInterstitialPlayAd(LastPlayAd lastPlayAd) {
        if (lastInterstitialPlayAds.size() > 0) {
            for (int i = 0; i < lastInterstitialPlayAds.size(); i++) {
                LastPlayAd lastPlayAdTmp = lastInterstitialPlayAds.get(i);
                if (lastPlayAdTmp.adType == lastPlayAd.adType) {
                    lastInterstitialPlayAds.remove(i);
                    break;
                }
            }
        }
        lastInterstitialPlayAds.add(lastPlayAd);

    }

    /**
     * Same replace-then-append rule as addLastInterstitialPlayAd, applied to the video list.
     */
    public void addLastVideoPlayAd(LastPlayAd lastPlayAd) {
        if (lastVideoPlayAds.size() > 0) {
            for (int i = 0; i < lastVideoPlayAds.size(); i++) {
                LastPlayAd lastPlayAdTmp = lastVideoPlayAds.get(i);
                if (lastPlayAdTmp.adType == lastPlayAd.adType) {
                    lastVideoPlayAds.remove(i);
                    break;
                }
            }
        }
        lastVideoPlayAds.add(lastPlayAd);

    }

    /**
     * Each play in lastPlayAds that is younger than AdConfigManager's play interval moves its type
     * to the end of adList, in list order, so the latest play ends up last. Example: adList
     * [1,2,3] and recent plays [2, 1]: after 2 it is [1,3,2], after 1 it is [3,2,1]. Plays older
     * than the interval, and types absent from adList, change nothing.
     */
    private void sortAdList(List<Integer> adList, ArrayList<LastPlayAd> lastPlayAds) {
        if (adList.isEmpty() || lastPlayAds.isEmpty()) {
            return;
        }
        // recently played ads are moved to the end of the list
        for (LastPlayAd lastPlayAd : lastPlayAds) {
            if (System.currentTimeMillis() - lastPlayAd.playTimeMillis < AdConfigManager.Companion.getInstance().getAdPlayTimeInterval()) {
                int needChangePos = -1;
                for (int i = 0; i < adList.size(); i++) {
                    if (adList.get(i) == lastPlayAd.adType) {
                        needChangePos = i;
                        break;
                    }
                }
                if (needChangePos > -1) {
                    // remove(int) removes by index here, so the position found above is the
                    // element removed.
                    adList.remove(needChangePos);
                    adList.add(lastPlayAd.adType);
                }
            }
        }
    }

    /**
     * Keeps a reference to the caller's SparseArray, so later changes the caller makes show up in
     * the placement-id fallbacks. Video and interstitial lookups share this table.
     */
    public void setDefaultPlacementId(SparseArray<String> placementIds) {
        this.defaultPlacementId = placementIds;
    }

    public void setDefaultAppIdMap(SparseArray<String> appIds) {
        defaultAppIdMap = appIds;

    }


    public String getAppId(int adProvider) {
        return defaultAppIdMap.get(adProvider);
    }

    public Map<String, Object> getExtraMap(int adProvider) {
        return defaultExtraMapData.get(adProvider);
    }

    /**
     * Splits a comma-separated list into provider types, keeping their order. Input that
     * ToolsForAd.isEmpty treats as empty gives an empty list, and any entry with spaces or
     * non-digit characters throws NumberFormatException.
     */
    public List<Integer> getAdList(String adString) {
        List<Integer> adList = new ArrayList<>();
        if (!ToolsForAd.isEmpty(adString)) {
            String[] splitAdStr = adString.split(",");
            for (String s : splitAdStr) {
                adList.add(Integer.parseInt(s));
            }
        }
        Log.i(TAG, "getAdList = " + Arrays.toString(adList.toArray()));
        return adList;
    }

    /**
     * Returns a new empty list when interstitials are disabled. Otherwise it uses the configured
     * list for category "2", or the built-in list when nothing is configured, then reorders by
     * recent interstitial plays if the play-interval option is on. Each call returns a new,
     * mutable list.
     */
    public List<Integer> getInterstitialAdListWithPosition(int adPosition) {
        if (AdConfigManager.Companion.getInstance().getInterstitialAdEnable() == 0) {//广告禁用
            Log.i(TAG, "getInterstitialAdListWithPosition getVideoEnable 0 not show");
            return new ArrayList<>();
        }

        List<Integer> adList;
        String adListString = AdConfigManager.Companion.getInstance().getAdList(adPosition + "", "2");
        Log.i(TAG, "getInterstitialAdListWithPosition adListString = " + adPosition + " adList = " + adListString);
        adList = getAdList(adListString);
        if (adList.size() == 0) {//无配置时使用默认广告列表
            adList.add(28);
            adList.add(1236);
            adList.add(326);
            adList.add(111);
            adList.add(1239);
            adList.add(1256);
        }
        Log.i(TAG, "getInterstitialAdListWithPosition adPosition = " + adPosition + " before sort adList = " + adList);
        //对广告顺序重新排序
        if (AdConfigManager.Companion.getInstance().isAdPlayIntervalEnable()) {
            sortAdList(adList, lastInterstitialPlayAds);
        }
        Log.i(TAG, "getInterstitialAdListWithPosition adPosition = " + adPosition + " after sort adList = " + adList);
        return adList;
    }

    /**
     * Same flow as getInterstitialAdListWithPosition, but with the video enable flag, category
     * "1", its own built-in list and lastVideoPlayAds.
     */
    public List<Integer> getVideoAdListWithPosition(int adPosition) {
        if (AdConfigManager.Companion.getInstance().getVideoEnable() == 0) {//广告禁用
            Log.i(TAG, "getVideoAdListWithPosition getVideoEnable 0 not show");
            return new ArrayList<>();
        }
        List<Integer> adList;
        String adListString = AdConfigManager.Companion.getInstance().getAdList(adPosition + "", "1");
        Log.i(TAG, "getVideoAdListWithPosition adListString = " + adPosition + " adList = " + adListString);
        adList = getAdList(adListString);
        if (adList.size() == 0) {//无配置时使用默认广告列表
            adList.add(118);
            adList.add(1237);
            adList.add(327);
            adList.add(110);
            adList.add(36);
            adList.add(6);
        }
        Log.i(TAG, "getVideoAdListWithPosition adPosition = " + adPosition + " before adList = " + adList);
        //对广告顺序重新排序
        if (AdConfigManager.Companion.getInstance().isAdPlayIntervalEnable()) {
            sortAdList(adList, lastVideoPlayAds);
        }
        Log.i(TAG, "getVideoAdListWithPosition adPosition = " + adPosition + " after adList = " + adList);
        return adList;
    }


    /**
     * Asks AdConfigManager first, with provider, position and isTrackUser. If the result is empty
     * it falls back to defaultPlacementId, which gives null when the provider has no entry.
     */
    public String getVideoPlacementId(int adProvider, int adPosition) {
        String placementId = AdConfigManager.Companion.getInstance().getVideoPlacementId(adProvider + "", adPosition, isTrackUser);
        if (ToolsForAd.isEmpty(placementId)) {
            placementId = defaultPlacementId.get(adProvider);
        }
        Log.d(TAG, "getVideoPlacementId   adProviderType = " + adProvider + "  adPosition = " + adPosition + "  placementId = " + placementId);
        return placementId;
    }

    public String getInterstitialPlacementId(int adProvider, int adPosition) {

        String placementId = AdConfigManager.Companion.getInstance().getInterstitialPlacementId(adProvider + "", adPosition, isTrackUser);

        if (ToolsForAd.isEmpty(placementId)) {
            placementId = defaultPlacementId.get(adProvider);
        }
        Log.d(TAG, "getInterstitialPlacementId   adProviderType = " + adProvider + "  adPosition = " + adPosition + "  placementId = " + placementId);
        return placementId;
    }


    /**
     * Uses the same video-limit lookup as getVideoAdLimitWithPlacementId, keyed by the provider
     * type as text. A result of 0 means not configured and becomes 80; any other value, negatives
     * included, is returned unchanged.
     */
    public int getVideoAdLimitWithAdProviderType(String adProviderType) {
        int adLimit = AdConfigManager.Companion.getInstance().getVideoAdLimitWithPlacementId(adProviderType);
        if (adLimit == 0) {
            adLimit = DEFAULT_VIDEO_COUNT_LIMIT;
            Log.d(TAG, "视频广告按广告商取广告次数 暂未配置 用默认值 adProviderType =" + adProviderType + " adLimit = " + adLimit);
        } else {
            Log.d(TAG, "视频广告按广告商取广告次数 getVideoAdLimitWithAdProviderType adProviderType =" + adProviderType + " adLimit = " + adLimit);
        }
        return adLimit;
    }

    public int getVideoAdLimitWithPlacementId(String placementId) {
        int adLimit = AdConfigManager.Companion.getInstance().getVideoAdLimitWithPlacementId(placementId);

        if (adLimit == 0) {
            adLimit = DEFAULT_VIDEO_COUNT_LIMIT;
            Log.d(TAG, "视频广告按placement id 取广告次数 暂未配置 用默认值 placementId =" + placementId + " adLimit = " + adLimit);
        } else {
            Log.d(TAG, "视频广告按placement id 取广告次数" + "getVideoAdLimitWithPlacementId placementId =" + placementId + " adLimit = " + adLimit);
        }
        return adLimit;
    }

    /**
     * Interstitial counterpart, using AdConfigManager.getAdLimitWithPlacementId, with 0 mapped to
     * 80.
     */
    public int getInterstitialAdLimitWithAdProviderType(String adProviderType) {
        int adLimit = AdConfigManager.Companion.getInstance().getAdLimitWithPlacementId(adProviderType);
        if (adLimit == 0) {
            adLimit = DEFAULT_INTERSTITIAL_COUNT_LIMIT;
            Log.d(TAG, "插屏广告按广告商取广告次数 暂未配置 用默认值 adProviderType =" + adProviderType + " adLimit = " + adLimit);
        } else {
            Log.d(TAG, "插屏广告按广告商取广告次数 getInterstitialAdLimitWithAdProviderType adProviderType =" + adProviderType + " adLimit = " + adLimit);
        }
        return adLimit;
    }

    public int getInterstitialAdLimitWithPlacementId(String placementId) {
        int adLimit = AdConfigManager.Companion.getInstance().getAdLimitWithPlacementId(placementId);
        if (adLimit == 0) {
            adLimit = DEFAULT_INTERSTITIAL_COUNT_LIMIT;
            Log.d(TAG, "插屏广告按placementId取广告次数 暂未配置 用默认值 placementId =" + placementId + " adLimit = " + adLimit);
        } else {
            Log.d(TAG, "插屏广告按placementId取广告次数" + "getInterstitialAdLimitWithPlacementId placementId =" + placementId + " adLimit = " + adLimit);
        }
        return adLimit;
    }


    /**
     * Only provider type 49 is capped, at 200; every other type gets Integer.MAX_VALUE, which no
     * int count can exceed.
     */
    public int getAllowExceptionLimitTimes(int adProviderType) {

        if (adProviderType == 49) {
            return VideoInterstitialConfig.DEFAULT_ALLOW_PLAY_EXCEPTION_LIMIT_TIMES;
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Provider 49 gets 5000; every other provider gets Long.MAX_VALUE.
     */
    public long getAllowPlayMinDuration(int adProviderType) {

        if (adProviderType == 49) {
            return VideoInterstitialConfig.DEFAULT_ALLOW_PLAY_MIN_DURATION;
        }

        return Long.MAX_VALUE;
    }


    public void setTrackUser(boolean isTrackUser) {
        Log.i(TAG, "setTrackUser = " + isTrackUser);
        this.isTrackUser = isTrackUser;
    }

    public int getTotalLimit() {
        return this.totalLimit;
    }

    /**
     * The context is not read; the result is always totalLimit.
     */
    public int getVideoLimitPlayTimes(Context context) {
        return getTotalLimit();
    }


    /**
     * Returns the field's initial text, "userId"; no code in this class assigns it.
     */
    public String getUserId() {
        return this.userId;
    }
}
