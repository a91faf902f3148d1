/*
 * Drives tzAdSdk the way the script does, with AdConfigManager pointed at a local ConfigServer.
 * The steps are initSdk on a saved config, preloading and playing a video with an analytics level,
 * placement ids with user tracking on, and showing and hiding a native ad. After each step the
 * test asserts the callback strings returned by heard() and the SDK's state. AdInstanceManager's
 * map is emptied before and after the test, and the finally block resets every shared flag the
 * test changed, because these singletons outlive the test.
 */
package com.belledex.sdklib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ad.cache.AdInstanceManager;

import com.elrania.adlibrary.ConfigServer;
import com.elrania.adlibrary.ad.tool.ToolsForAd;
import com.elrania.adlibrary.adConfig.AdConfigManager;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import me.dt.nativeadlibary.config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The script's ad calls, with the ad config of the config server stand-in. */
public class TzAdSdkTest extends BridgeTest {

    /**
     * Scans the DTEventManager log tag for a message that has both the given action and that
     * analyticsJson level, matched as exact text. For example, action "show_success" with level 12
     * needs "\"action\":\"show_success\"" and "\"ext\":{\"analyticsJson\":12}" inside one message.
     */
    private static boolean sentWithLevel(String action, int level) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DTEventManager")) {
            if (item.msg.contains("\"action\":\"" + action + "\"") && item.msg.contains("\"ext\":{\"analyticsJson\":" + level + "}")) {
                return true;
            }
        }
        return false;
    }

    /** Empties the process-wide cache of ad instances, so that the test starts as a new process. */
    private static void dropAdInstances() throws Exception {
        // Read by reflection because the field is private; the field name must match the declared
        // one exactly.
        Field instances = AdInstanceManager.class.getDeclaredField("instanceMap");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(AdInstanceManager.getInstance())).clear();
    }

    @Test
    public void scriptInitsPreloadsPlaysAndShowsNativeAds() throws Exception {
        dropAdInstances();
        ConfigServer server = new ConfigServer();
        try {
            // A second start: the config a first start fetched is saved, so every ad is built from it
            // at once (the fetch that initSdk starts brings the same config).
            AdConfigManager config = AdConfigManager.Companion.getInstance();
            // Fetches the config from the URL the manager points at and saves it through
            // ToolsForAd before initSdk, so initSdk finds a config that is already stored.
            ToolsForAd.saveAdConfig(activity, new String(new URL(config.getUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8));
            tzAdSdk.initSdk("0", true);
            assertEquals(asList("tzAdSdk.onVideoAdCached(118,\"admob-video-0\",0)",
                    "tzAdSdk.onInsertAdCached(28,\"admob-interstitial-0\",0)",
                    "tzAdSdk.onVideoAdCached(1237,\"fb-video-0\",0)"), heard());
            assertTrue(AppConfig.debugMode);
            // After init, types 1 (video) and 2 (interstitial) are loaded and type 3 is not.
            assertTrue(tzAdSdk.isAdLoaded(1) && tzAdSdk.isAdLoaded(2));
            assertFalse(tzAdSdk.isAdLoaded(3));

            // Preloading position 0 again caches one more video, the next in the list after the
            // two already cached.
            tzAdSdk.preloadAd(1, 0);
            assertEquals(asList("tzAdSdk.onVideoAdCached(327,\"unity-video-0\",0)"), heard());
            // The level "12" set here is what sentWithLevel expects to find in the show_success
            // event.
            tzAdSdk.setAnalyticsJson("12");
            tzAdSdk.playAd(1, 0);
            idle();
            // The event is checked only after idle(), because the show is reported from work that
            // idle() lets run.
            assertTrue(sentWithLevel("show_success", 12));
            String video = "(118,\"admob-video-0\",0)";
            assertEquals(asList("tzAdSdk.onVideoAdShow" + video, "tzAdSdk.onVideoAdComplete" + video,
                    "tzAdSdk.onVideoAdClose" + video, "tzAdSdk.onVideoAdCached(1237,\"fb-video-0\",0)",
                    "tzAdSdk.onVideoAdCached" + video), heard());

            // With tracking on, the interstitial is rebuilt under the "-track" placement id shown
            // in insert.
            tzAdSdk.setTrackUser(true);
            tzAdSdk.preloadAd(2, 0);
            String insert = "(28,\"admob-interstitial-0-track\",0)";
            assertEquals(asList("tzAdSdk.onInsertAdCached" + insert), heard());
            tzAdSdk.playAd(2, 0);
            assertEquals(asList("tzAdSdk.onInsertAdShow" + insert, "tzAdSdk.onInsertAdComplete" + insert,
                    "tzAdSdk.onInsertAdClose" + insert, "tzAdSdk.onInsertAdCached" + insert), heard());

            tzAdSdk.loadNative(0, 300);
            assertEquals(asList("tzAdSdk.onNativeAdCached(112,\"\",0)", "tzAdSdk.onNativeAdShow(112,\"\",0)"), heard());
            tzAdSdk sdk = (tzAdSdk) SDKWrapper.getInstance().findSdk(tzAdSdk.class);
            // loadNative adds one child view to the SDK's container, and hideNative removes it.
            assertEquals(1, sdk._container.getChildCount());
            tzAdSdk.hideNative();
            assertEquals(0, sdk._container.getChildCount());
        } finally {
            server.stop();
            tzAdSdk.setTrackUser(false);
            // Sets the analytics level back to 1 so the "12" from setAnalyticsJson does not reach
            // later tests.
            AdConfigManager.Companion.getInstance().setGameLevels(1);
            AppConfig.debugMode = false;
            dropAdInstances();
        }
    }
}
