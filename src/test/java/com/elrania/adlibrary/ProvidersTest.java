/*
 * Runs ad provider implementations, a manager that drives several of them, and a data-binding
 * mapper under Robolectric, and checks the callbacks each one reports. Each provider check builds
 * an Activity, configures an AdInstanceService with an AdConfiguration, then calls initAD,
 * startLoadAD and startPlayAD in that order. After each step it drains the main looper with
 * idle(), so posted SDK callbacks run before the next call. Heard turns load and play callbacks
 * into words, so a whole lifecycle is compared as one list string.
 */
package com.elrania.adlibrary;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.base.AdLoadListenerAdapter;
import ad.base.AdPlayListenerAdapter;
import ad.cache.AdInstanceManager;
import ad.callback.AdInstanceService;
import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.config.AdConfiguration;
import ad.error.AdError;
import ad.listener.AdQueueCallback;
import ad.manager.data.AdLoadPlayData;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elrania.adlibrary.ad.adinstance.admob.AdmobInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.mopub.MopubInterstitialServiceImpl;
import com.elrania.adlibrary.ad.scheme.watchvideo.AdInstanceClassMapManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoADInstanceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies the Android classes and a main Looper whose clock the tests move forward
 * with idle().
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /** Every callback of one ad, as "event" words in the order heard. */
    static class Heard implements AdLoadListener, AdPlayListener {
        /**
         * Grows by one entry per callback in arrival order; its toString gives "[a, b, ...]",
         * which the tests compare against their expected strings.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onAdLoadStart(AdConfiguration c) { events.add("loadStart"); }
        @Override public void onAdLoadError(AdError e) { events.add("loadError"); }
        @Override public void onAdLoadSucceeded(AdConfiguration c) { events.add("loaded"); }
        @Override public void onAdLoadReceived(AdConfiguration c) { events.add("received"); }
        @Override public void onAdOpened(AdConfiguration c) { events.add("opened"); }
        @Override public void onAdPlayStart(AdConfiguration c) { events.add("start"); }
        @Override public void onAdPlayError(AdError e) { events.add("playError"); }
        @Override public void onAdPlaySucceeded(AdConfiguration c) { events.add("playing"); }
        @Override public void onAdClick(AdConfiguration c) { events.add("click"); }
        @Override public void onAdEnded(AdConfiguration c) { events.add("ended"); }
        @Override public void onAdClosed(AdConfiguration c) { events.add("closed"); }
    }

    /**
     * Moves the main looper 30 seconds ahead and runs every task due by then; tasks scheduled
     * further out stay queued for a later idle().
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void eachProviderLoadsAndPlaysThroughItsSdk() throws Exception {
        // setup() takes the activity through create, start and resume, so providers get a live
        // Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The provider type codes walked one by one; each one must resolve to a class in
        // AdInstanceClassMapManager.
        int[] types = {28, 36, 1236, 1237, 118, 111, 110, 1239, 326, 327, 6, 1256};
        for (int type : types) {
            // Looks the class up by type; a null here fails the next assertion before any
            // construction is tried.
            Class<?> cls = AdInstanceClassMapManager.getAdInstanceClassWithAdproviderType(type);
            assertNotNull(cls);
            // The placement id carries the type, e.g. type 28 gives "p14_28", so each instance
            // gets its own placement.
            AdConfiguration config = new AdConfiguration.AdInstanceConfigBuilder().setAdProviderType(type)
                    .setPlacementId("p14_" + type).setAppId("app14").setUserId("user14").setActivity(activity).build();
            // Needs a public no-argument constructor; reflection failures propagate through the
            // test's throws clause.
            AdInstanceService ad = (AdInstanceService) cls.getDeclaredConstructor().newInstance();
            ad.initializeConFig(activity, config);
            ad.initAD();
            idle();
            Heard heard = new Heard();
            // One Heard serves as both load and play listener, so a single list holds the whole
            // lifecycle in order.
            ad.startLoadAD(heard);
            idle();
            ad.startPlayAD(heard);
            idle();
            // FB interstitial reports start on show and again on display; AppLovin's interstitial
            // completes on display, before its video starts; IronSource has its video by itself.
            String expected = type == 1236 ? "[loadStart, loaded, start, start, ended, playing, closed]"
                    : type == 1239 ? "[loadStart, loaded, start, ended, playing, closed]"
                    : type == 6 ? "[loaded, start, playing, ended, closed]"
                    : "[loadStart, loaded, start, playing, ended, closed]";
            // The simple class name is the assertion message, so a failure names the provider
            // whose sequence differs.
            assertEquals(cls.getSimpleName(), expected, heard.events.toString());
        }
    }

    @Test
    public void aChangedPlacementLoadsANewAdAndAnAdDestroyedWhileLoadingStaysQuiet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts on placement "p15-old"; the same config object is changed later to see which
        // placement a reload uses.
        AdConfiguration mopubConfig = new AdConfiguration.AdInstanceConfigBuilder().setAdProviderType(111)
                .setPlacementId("p15-old").setActivity(activity).build();
        MopubInterstitialServiceImpl mopub = new MopubInterstitialServiceImpl();
        mopub.initializeConFig(activity, mopubConfig);
        mopub.initAD();
        // Each load gets a fresh Heard; this check reads only the logged load requests, not the
        // callbacks.
        mopub.startLoadAD(new Heard());
        idle();
        // Mutates the existing config instead of building a new one, so the second load shows the
        // instance reads the placement again when loading.
        mopubConfig.adPlacementId = "p15-new";
        mopub.startLoadAD(new Heard());
        idle();
        List<String> loads = new ArrayList<>();
        // ShadowLog keeps every message under its tag in order; exactly two loads, one per
        // placement, are expected.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoPubInterstitial")) {
            loads.add(item.msg);
        }
        assertEquals(asList("load p15-old", "load p15-new"), loads);

        AdmobInterstitialServiceImpl admob = new AdmobInterstitialServiceImpl();
        admob.initializeConFig(activity, new AdConfiguration.AdInstanceConfigBuilder().setAdProviderType(28)
                .setPlacementId("p15-admob").setActivity(activity).build());
        admob.initAD();
        Heard heard = new Heard();
        // The load starts and the instance is destroyed before idle() lets any posted callback
        // run.
        admob.startLoadAD(heard);
        admob.destroyADInstance();
        idle();
        // Only the loadStart reported during startLoadAD is recorded; nothing that would arrive
        // after destroy is heard.
        assertEquals("[loadStart]", heard.events.toString());
    }

    @Test
    public void watchVideoAdInstanceManagerForwardsToTheProxy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        WatchVideoADInstanceManager manager = WatchVideoADInstanceManager.newInstance();
        // These adapters record only load success and close, each tagged with the provider type,
        // so every other callback leaves heard unchanged.
        manager.initWatchVideoADManager(activity, new AdLoadListenerAdapter() {
            @Override public void onAdLoadSucceeded(AdConfiguration c) { heard.add("loaded:" + c.adProviderType); }
        }, new AdPlayListenerAdapter() {
            @Override public void onAdClosed(AdConfiguration c) { heard.add("closed:" + c.adProviderType); }
        });
        // The manager builds three configurations during init.
        assertEquals(3, manager.getAdInstanceConfigurationList().size());
        manager.loadAllWithTheSameTime();
        idle();
        // Three configurations exist, but only types 6 and 7 report a load success.
        assertEquals(asList("loaded:6", "loaded:7"), heard);
        manager.playAllAds();
        idle();
        // Compares only the last two entries, because the earlier ones are the load results.
        assertEquals(asList("closed:6", "closed:7"), heard.subList(heard.size() - 2, heard.size()));
        // The runs below consume the queues that the first ones left: load all, play-then-load,
        // one instance loaded and played on its own, then the numbered runs.
        manager.loadAllAds();
        idle();
        manager.playOneAndLoadNext();
        idle();
        manager.loadOneAndPlayOne();
        // The third configuration becomes an instance through the AdInstanceManager singleton, and
        // that instance is then loaded and played on its own.
        AdInstanceService video = AdInstanceManager.getInstance().loadAdInstance(manager.getAdInstanceConfigurationList().get(2));
        manager.loadOneAd(video);
        idle();
        manager.play(video);
        idle();
        // The numbered calls run back to back with no idle() between them, so their work queues up
        // and resolves in the single idle() below.
        manager.loadAllAds(1, asList(7));
        manager.playAllAds(1, new AdQueueCallback() {
            @Override public void onAdsPlayEnd(AdLoadPlayData data) { heard.add("playEnd:" + data.getPlaySucceedTimes()); }
        });
        manager.loadAllAds(1);
        manager.loadOneAndPlayOne(1);
        manager.playAllAds(1);
        manager.playOneAndLoadNext(1);
        idle();
        // Counts over the whole test: type 6 closed twice and type 7 three times.
        assertEquals(2, Collections.frequency(heard, "closed:6"));
        assertEquals(3, Collections.frequency(heard, "closed:7"));
        // The queue callback reports five successful plays and is the last event recorded.
        assertEquals("playEnd:5", heard.get(heard.size() - 1));
        manager.destroyAllAds();
    }

    @Test
    public void dataBinderMapperAnswersItsLookups() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // BR id 0 maps to "_all"; id 1 gives null.
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
        // Both a layout tag and a null tag give 0.
        assertEquals(0, mapper.getLayoutId("activity_main"));
        assertEquals(0, mapper.getLayoutId(null));
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, 1));
        assertNull(mapper.getDataBinder(null, new View[] {view}, 1));
        // The mapper depends on exactly one other mapper, the androidx base-adapters one.
        assertEquals(1, mapper.collectDependencies().size());
        assertTrue(mapper.collectDependencies().get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
    }
}
