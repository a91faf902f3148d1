/*
 * Exercises the watch-video, interstitial and lottery strategies, recording what each tells its
 * listener as "event:providerType" words in heard. Tests that need fetched configuration call
 * startConfig, which creates a ConfigServer, asks VideoInterstitialConfigManager for the config
 * and waits for it. The server is stopped in a finally block and reset in tearDown, so no state
 * leaks into the next test. Each strategy call is followed by idle() to run posted callbacks, and
 * take() drains heard so each assertion sees only the events since the previous one. The remaining
 * tests set an AdConfigBean directly through AdConfigManager instead.
 */
package com.elrania.adlibrary;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.base.AdPlayListenerAdapter;
import ad.config.AdConfiguration;
import ad.error.AdError;
import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;

import com.elrania.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.LotteryVideoStrategyManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListenerAdapter;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.elrania.adlibrary.adConfig.AdConfigBean;
import com.elrania.adlibrary.adConfig.AdConfigManager;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategiesTest {
    /**
     * Filled by told and by the per-call listeners; emptied by take().
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Rebuilt before each test by setUp.
     */
    private Activity activity;

    /** Writes what the strategy tells its listener as "event:providerType". */
    private final VideoInterstitialStategyListenerAdapter told = new VideoInterstitialStategyListenerAdapter() {
        @Override public void onAdCached(AdConfiguration ac) { heard.add("cached:" + ac.adProviderType); }
        @Override public void onAdShowing(AdConfiguration ac) { heard.add("showing:" + ac.adProviderType); }
        @Override public void onAdPlaySucceeded(AdConfiguration ac) { heard.add("played:" + ac.adProviderType); }
        @Override public void onAdClosed(AdConfiguration ac) { heard.add("closed:" + ac.adProviderType); }
        @Override public void onAdPlayError(AdConfiguration ac) { heard.add("playError:" + ac.adProviderType); }
        @Override public void onAdAllFailed() { heard.add("allFailed"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passes or fails.
        ConfigServer.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /**
     * Copies heard and then clears it, so consecutive assertions compare only the new events.
     */
    private List<String> take() {
        List<String> taken = new ArrayList<>(heard);
        heard.clear();
        return taken;
    }

    /** The start of AdInitRunnable: the config from the (stand-in) server, then the strategies. */
    private ConfigServer startConfig() throws Exception {
        // Created before the config request and returned, so the caller can stop it once the test
        // ends.
        ConfigServer server = new ConfigServer();
        // Asks for the config of region "US"; awaitConfig then blocks until it has arrived, so
        // strategies built afterwards see it.
        VideoInterstitialConfigManager.initVideoInterstitialConfig("US", "0", activity.getApplicationContext(), false);
        ConfigServer.awaitConfig();
        return server;
    }

    @Test
    public void watchVideoStrategyCachesAndPlays() throws Exception {
        ConfigServer server = startConfig();
        try {
            WatchVideoStrategy strategy = new WatchVideoStrategy();
            // The listener is registered before init, so everything from init onward reaches told.
            strategy.registerWatchVideoStategyManagerListener(told);
            // The second argument is the ad position whose provider lists the strategy uses;
            // position 32 in the lottery test is read from adPosition.
            strategy.init(activity, 0);
            assertFalse(strategy.isCachedVideo());
            strategy.loadAndPlay(activity, 0);
            idle();
            // Nothing cached: the cached run plays the head (not loaded: an error) and preloads the
            // next, which plays; its close loads two again.
            assertEquals(asList("playError:118", "cached:1237", "showing:1237", "played:1237", "closed:1237",
                    "cached:118", "cached:1237"), take());
            // preCache loads one more ad, here type 327, which makes isCachedVideo true.
            strategy.preCache();
            idle();
            assertEquals(asList("cached:327"), take());
            assertTrue(strategy.isCachedVideo());
            // Plays the cached head, type 118; its close triggers two loads again, for 1237 and
            // 118.
            strategy.playCachedVideo(0);
            idle();
            assertEquals(asList("showing:118", "played:118", "closed:118", "cached:1237", "cached:118"), take());
            final List<String> relative = new ArrayList<>();
            // playRelative reports to the listener passed here rather than told, which is why
            // heard stays empty.
            strategy.playRelative(6, new VideoInterstitialStategyListenerAdapter() {
                @Override public void onAdShowing(AdConfiguration ac) { relative.add("showing:" + ac.adProviderType); }
                @Override public void onAdClosed(AdConfiguration ac) { relative.add("closed:" + ac.adProviderType); }
            });
            idle();
            assertEquals(asList("showing:6", "closed:6"), relative);
            assertTrue(heard.isEmpty());
        } finally {
            // Stopped even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void interstitialStrategyLoadsAndPlays() throws Exception {
        ConfigServer server = startConfig();
        try {
            InterstitialStrategyManager manager = new InterstitialStrategyManager();
            manager.setWatchVideoStategyManagerListener(told);
            assertFalse(manager.isAdLoaded());
            manager.init(activity, 0);
            manager.load(0);
            idle();
            // One load at position 0 gives a single cached event for type 28, after which
            // isAdLoaded turns true.
            assertEquals(asList("cached:28"), take());
            assertTrue(manager.isAdLoaded());
            manager.loadOneInterstitialAD(0);
            idle();
            assertEquals(asList("cached:28"), take());
            // The given play listener hears the close only after the strategy listener's played
            // and closed events.
            manager.playCacheAd(new AdPlayListenerAdapter() {
                @Override public void onAdClosed(AdConfiguration c) { heard.add("given:closed:" + c.adProviderType); }
            }, 0);
            idle();
            // A shown interstitial loads the next at once.
            assertEquals(asList("played:28", "closed:28", "given:closed:28", "cached:28"), take());
            // Loads, plays and, on close, loads the next one: cached, played, closed, cached.
            manager.loadAndPlay(0);
            idle();
            assertEquals(asList("cached:28", "played:28", "closed:28", "cached:28"), take());
            manager.stopAll();
            // The service stays: the next call loads again without a new init.
            manager.load(0);
            idle();
            assertEquals(asList("cached:28"), take());
        } finally {
            server.stop();
        }
    }

    @Test
    public void nothingToPlayOrLoadEndsInAllFailed() {
        // Video and interstitial ads are both disabled, so no provider can be loaded at any
        // position.
        AdConfigManager.Companion.getInstance().setAdConfigBean(new Gson().fromJson("{'videoAdEnable':0,'interstitialAdEnable':0}", AdConfigBean.class));
        WatchVideoStrategy strategy = new WatchVideoStrategy();
        strategy.registerWatchVideoStategyManagerListener(told);
        strategy.init(activity, 31);
        strategy.loadAndPlay(activity, 31);
        idle();
        assertEquals(asList("allFailed"), take());
        InterstitialStrategyManager manager = new InterstitialStrategyManager();
        manager.setWatchVideoStategyManagerListener(told);
        // This playCacheAd runs before init and reports only to its own listener, as
        // given:playError.
        manager.playCacheAd(new AdPlayListenerAdapter() {
            @Override public void onAdPlayError(AdError error) { heard.add("given:playError"); }
        }, 31);
        manager.init(activity, 31);
        manager.load(31);
        manager.loadAndPlay(31);
        manager.playCacheAd(new AdPlayListenerAdapter() {
            @Override public void onAdPlayError(AdError error) { heard.add("given:playError"); }
        }, 31);
        idle();
        // Call order maps to the events: first playCacheAd, then load and loadAndPlay each ending
        // in allFailed, then the second playCacheAd.
        assertEquals(asList("given:playError", "allFailed", "allFailed", "given:playError"), take());
    }

    @Test
    public void blackListDropsWholeProviderFamilies() {
        // Blacklisting 33 removes 3 and 22 while keeping 28 and 1, so entries are not matched by
        // plain equality.
        assertEquals(asList(28, 1), WatchVideoStrategy.filterAdListWithBlackList(asList(3, 22, 28, 1), asList(33)));
        // Blacklisting 34 and 22 removes 28 and 3, leaving only 111.
        assertEquals(asList(111), InterstitialStrategyManager.filterAdListWithBlackList(asList(28, 3, 111), asList(34, 22)));
        // An empty blacklist returns the list as given, with duplicates and order kept.
        assertEquals(asList(34, 34, 6), WatchVideoStrategy.filterAdListWithBlackList(asList(34, 34, 6), new ArrayList<Integer>()));
    }

    @Test
    public void lotteryStrategyDropsTheInterstitialEntry() {
        // Position 32 lists video types 98 and 118 and interstitial type 28.
        AdConfigManager.Companion.getInstance().setAdConfigBean(new Gson().fromJson(
                "{'unitTypeList':[{'adPosition':'32','videoTypeAdList':'98,118','interstitialTypeAdList':'28'}]}", AdConfigBean.class));
        // Default placements exist for 118 and 28 only; 98 has none.
        SparseArray<String> placements = new SparseArray<>();
        placements.put(118, "lottery118");
        placements.put(28, "lottery28");
        VideoInterstitialConfig.getInstance().setDefaultPlacementId(placements);
        WatchVideoStrategy watch = new WatchVideoStrategy();
        LotteryVideoStrategyManager lottery = new LotteryVideoStrategyManager();
        watch.init(activity, 32);
        lottery.init(activity, 32);
        // Given 98, 118 and 28, the watch strategy keeps two configurations.
        assertEquals(2, watch.initAdConfigurations(asList(98, 118), asList(28)).size());
        List<AdConfiguration> configurations = lottery.initAdConfigurations(asList(98, 118), asList(28));
        // The lottery strategy keeps one configuration, type 118, with the interstitial entry
        // gone.
        assertEquals(1, configurations.size());
        assertEquals(118, configurations.get(0).adProviderType);
    }
}
