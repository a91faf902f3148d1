/*
 * Tests the AdConfigManager and VideoInterstitialConfig singletons. The tests cover fetching and
 * caching the server config, the defaults when no config is held, per-position ad lists with
 * recent plays moved last, placement id lookup, and limits and limit periods. useConfig installs a
 * Gson-parsed bean directly in the manager, with no network involved. ConfigServer.reset in @After
 * clears the port and the bean, so no test sees another test's config.
 */
package com.elrania.adlibrary;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import com.elrania.adlibrary.ad.scheme.watchvideo.LastPlayAd;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.ad.tool.ToolsForAd;
import com.elrania.adlibrary.adConfig.AdConfigBean;
import com.elrania.adlibrary.adConfig.AdConfigManager;
import com.elrania.adlibrary.config.Resource;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdConfigManager manager = AdConfigManager.Companion.getInstance();
    private final VideoInterstitialConfig config = VideoInterstitialConfig.getInstance();

    @After
    public void tearDown() {
        ConfigServer.reset();
    }

    private void useConfig(String json) {
        // Gson reads the single-quoted JSON that the tests write.
        manager.setAdConfigBean(new Gson().fromJson(json, AdConfigBean.class));
    }

    @Test
    public void initAdConfigFetchesParsesAndCachesTheServerConfig() throws Exception {
        ConfigServer server = new ConfigServer();
        try {
            manager.initAdConfig(app, "DE", "3", false);
            // Waits at most 200 × 50 ms = 10 s for the fetched config to be cached through
            // ToolsForAd.
            for (int i = 0; i < 200 && ToolsForAd.getAdConfig(app).isEmpty(); i++) {
                Thread.sleep(50);
            }
        } finally {
            server.stop();
        }
        assertTrue(ToolsForAd.getAdConfig(app).contains("unitTypeList"));
        // The next start, with no server answering, reads the cached config.
        manager.setLocalServerPort(ConfigServer.freePort());
        manager.initAdConfig(app, "DE", "3", false);
        // Lists are keyed by position and type: position "0" with type "1" gives the video list
        // and type "2" the interstitial list, while an unlisted position gives "".
        assertEquals("118,1237,327,110,36,6", manager.getAdList("0", "1"));
        assertEquals("28,1236,326,111,1239,1256", manager.getAdList("0", "2"));
        assertEquals("", manager.getAdList("1", "1"));
        // Tracking on selects the "-track" placement; for an index with no entry the lookup gives
        // "".
        assertEquals("admob-video-0-track", manager.getVideoPlacementId("118", 0, true));
        assertEquals("fb-interstitial-0", manager.getInterstitialPlacementId("1236", 0, false));
        assertEquals("", manager.getInterstitialPlacementId("1236", 1, false));
        // Id 6 has a video limit of 20 but a general limit of 0.
        assertEquals(20, (int) manager.getVideoAdLimitWithPlacementId("6"));
        assertEquals(0, (int) manager.getAdLimitWithPlacementId("6"));
        assertEquals("0000000", manager.getUnityAdsGameID());
        assertEquals(120000L, manager.getAdPlayTimeInterval());
        assertEquals(1, manager.getVideoEnable());
        assertFalse(manager.isAdPlayIntervalEnable());
        assertTrue(manager.getVideoLimitPeriodList().startsWith("118-24,"));
    }

    @Test
    public void gettersAnswerTheirDefaultsWithoutConfig() {
        // With no local server set, the config comes from the code's own hosts, over TLS.
        assertTrue(manager.getUrl().startsWith("https://"));
        // Switching debug on still gives an https URL.
        manager.setDebug(true);
        assertTrue(manager.getUrl().startsWith("https://"));
        manager.setDebug(false);
        assertEquals(1, manager.getVideoEnable());
        assertEquals(1, manager.getInterstitialAdEnable());
        assertFalse(manager.isAdPlayIntervalEnable());
        assertEquals(120000L, manager.getAdPlayTimeInterval());
        assertEquals("", manager.getAdList("0", "2"));
        assertEquals("", manager.getVideoPlacementId("118", 0, false));
        assertEquals(0, (int) manager.getAdLimitWithPlacementId("28"));
        assertEquals(Resource.UNITYADS_KEY, manager.getUnityAdsGameID());
        assertEquals("", manager.getInterstitialLimitPeriodList());
        // The level is stored under "analyticsJson" in the game level map and set back to 1
        // afterwards, because the manager is shared.
        manager.setGameLevels(7);
        assertEquals(7, (int) manager.getGameLevelMap().get("analyticsJson"));
        manager.setGameLevels(1);
    }

    @Test
    public void adListsFollowTheConfigOrFallBackAndPutRecentPlaysLast() {
        useConfig("{'unitTypeList':[{'adPosition':'7','videoTypeAdList':'901,902,903','interstitialTypeAdList':'1256'}]}");
        assertEquals(asList(901, 902, 903), config.getVideoAdListWithPosition(7));
        assertEquals(asList(1256), config.getInterstitialAdListWithPosition(7));
        // Position 8 is not configured, so both lists fall back to the built-in defaults.
        assertEquals(asList(118, 1237, 327, 110, 36, 6), config.getVideoAdListWithPosition(8));
        assertEquals(asList(28, 1236, 326, 111, 1239, 1256), config.getInterstitialAdListWithPosition(8));
        // Records plays of 902 and then 901, so 901 is the most recent.
        config.addLastVideoPlayAd(new LastPlayAd(902));
        config.addLastVideoPlayAd(new LastPlayAd(901));
        // Recent plays move last only while the interval is enabled, and only within it.
        assertEquals(asList(901, 902, 903), config.getVideoAdListWithPosition(7));
        useConfig("{'enableAdPlayInterval':true,'adPlayInterval':0,'unitTypeList':[{'adPosition':'7','videoTypeAdList':'901,902,903'}]}");
        // Enabled, but with adPlayInterval 0 no play falls inside the window, so the order is
        // unchanged.
        assertEquals(asList(901, 902, 903), config.getVideoAdListWithPosition(7));
        useConfig("{'enableAdPlayInterval':true,'unitTypeList':[{'adPosition':'7','videoTypeAdList':'901,902,903'}]}");
        // With the default interval, played ads move last in order of play: 903 (never played)
        // first, then 902, then 901 (most recent).
        assertEquals(asList(903, 902, 901), config.getVideoAdListWithPosition(7));
        config.addLastVideoPlayAd(new LastPlayAd(902));
        // Playing 902 again makes it the most recent, which gives 903, 901, 902.
        assertEquals(asList(903, 901, 902), config.getVideoAdListWithPosition(7));
        useConfig("{'videoAdEnable':0,'interstitialAdEnable':0}");
        // With both enable flags set to 0, every position gives an empty list.
        assertTrue(config.getVideoAdListWithPosition(8).isEmpty());
        assertTrue(config.getInterstitialAdListWithPosition(8).isEmpty());
    }

    @Test
    public void placementIdsComeFromTheConfigThenTheDefaults() {
        useConfig("{'videoAdPlacementIdList':[{'adType':'118','adPositionList':[{'adPosition':7,'normalPlacementId':'n7','trackPlacementId':'t7'}]}],"
                + "'interstitialAdPlacement':[{'adType':'28','adPositionList':[{'adPosition':7,'normalPlacementId':'i7'}]}]}");
        SparseArray<String> defaults = new SparseArray<>();
        defaults.put(118, "d118");
        defaults.put(28, "d28");
        // Default placement ids are keyed by provider type.
        config.setDefaultPlacementId(defaults);
        assertEquals("n7", config.getVideoPlacementId(118, 7));
        config.setTrackUser(true);
        // With tracking on, the trackPlacementId is used.
        assertEquals("t7", config.getVideoPlacementId(118, 7));
        config.setTrackUser(false);
        assertEquals("d118", config.getVideoPlacementId(118, 8));
        // Type 36 has neither a configured id nor a default, so the lookup gives null.
        assertNull(config.getVideoPlacementId(36, 7));
        assertEquals("i7", config.getInterstitialPlacementId(28, 7));
        assertEquals("d28", config.getInterstitialPlacementId(28, 8));
    }

    @Test
    public void limitsAndPeriodsFallBackToTheirDefaults() {
        // Limits are configured both by provider type and by placement id.
        useConfig("{'videoAdLimit':{'118':3,'118_p':4},'interstitialAdLimit':{'28':5,'28_p':0}}");
        assertEquals(3, config.getVideoAdLimitWithAdProviderType("118"));
        assertEquals(4, config.getVideoAdLimitWithPlacementId("118_p"));
        // An unconfigured type falls back to 80.
        assertEquals(80, config.getVideoAdLimitWithAdProviderType("36"));
        assertEquals(5, config.getInterstitialAdLimitWithAdProviderType("28"));
        // A configured 0 counts as unset.
        assertEquals(80, config.getInterstitialAdLimitWithPlacementId("28_p"));
        // The entries "bad" and "1-2-3" are skipped, and the later call with "" leaves the earlier
        // periods in place.
        config.setVideoLimitPeriodMap("118-24,6-12,bad,1-2-3");
        config.setVideoLimitPeriodMap("");
        assertEquals(24, config.getVideoAdInstancePlayTimesData(118).period);
        assertEquals(3, config.getVideoAdInstancePlayTimesData(118).limitTimes);
        assertEquals(12, config.getVideoAdInstancePlayTimesData(6).period);
        // Type 1 has no period entry, so it gets the default of 18.
        assertEquals(18, config.getVideoAdInstancePlayTimesData(1).period);
    }
}
