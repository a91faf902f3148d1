/*
 * Drives ProxyManagerService through its load and play chains, limit checks and lifecycle, with
 * FakeAd instances that add load:, play: and destroy entries to the static FakeAd.EVENTS. Each
 * configuration from config() carries its own "ad" listeners and init() gives the service "mgr"
 * listeners, so each outcome is expected first at the ad, then at the manager. Placements
 * containing loadFail or playFail are expected to fail that step, which lets tests check how
 * chains skip errors. Tests start a chain, run the looper with idle(), then compare EVENTS in
 * order and the Recorder entries.
 */
package ad.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.FakeAd;
import ad.Recorder;
import ad.callback.AdInstanceService;
import ad.config.AdConfiguration;
import ad.config.AdPlayTimesData;
import ad.error.AdPlayErrorCode;
import ad.manager.data.VideoListLimitData;
import ad.model.AdType;
import ad.util.AdPreferences;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import java.time.Duration;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class ProxyManagerServiceTest {
    private final Recorder recorder = new Recorder();
    private Application app;
    private ProxyManagerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // EVENTS is static, so it is emptied before each test.
        FakeAd.EVENTS.clear();
    }

    /**
     * All configurations share AdPlayTimesData(100, 24); the limit test changes it to show plays
     * are counted per key.
     */
    private AdConfiguration config(int type, String placement, AdType adType) {
        AdConfiguration configuration = new AdConfiguration.AdInstanceConfigBuilder()
                .setAdProviderType(type).setPlacementId(placement).setAdType(adType)
                .setAdInstanceClass(FakeAd.class).setPlayTimesData(new AdPlayTimesData(100, 24)).build();
        // Set after build(), so each ad reports to the "ad" recorder besides the manager's
        // listeners.
        configuration.adLoadListener = recorder.load("ad");
        configuration.adPlayListener = recorder.play("ad");
        return configuration;
    }

    private AdConfiguration video(int type, String placement) {
        return config(type, placement, AdType.AD_TYPE_VIDEO);
    }

    private void init(AdConfiguration... configurations) {
        service = new ProxyManagerService(app, "test");
        service.initAdManager(app, new ArrayList<>(asList(configurations)), recorder.load("mgr"), recorder.play("mgr"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /**
     * Loads everything at once and waits it out, then clears EVENTS and heard so assertions see
     * only what the play step does.
     */
    private void loadAll() {
        service.loadAllWithSameTime();
        idle();
        FakeAd.EVENTS.clear();
        recorder.heard.clear();
    }

    @Test
    public void loadChainLoadsUntilTheLimitMovesOnAfterErrorsAndEndsWithTheQueue() {
        AdConfiguration fail = video(3, "lc-loadFail"), ok1 = video(3, "lc-ok1"), ok2 = video(4, "lc-ok2"), ok3 = video(3, "lc-ok3");
        init(fail, ok1, ok2, ok3);
        // Limit 2, no type list: the chain loads in configuration order, moves past the load error
        // and stops once lc-ok1 and lc-ok2 succeed, so lc-ok3 never loads and no loadEnd is heard
        // because the queue did not run out.
        service.loadAdsWithList(2, null, recorder.end());
        idle();
        assertEquals(asList("load:lc-loadFail", "load:lc-ok1", "load:lc-ok2"), FakeAd.EVENTS);
        assertTrue(recorder.brief().containsAll(asList("ad:loadError:lc-loadFail", "mgr:loadError:lc-loadFail", "ad:loaded:lc-ok2", "mgr:loaded:lc-ok2")));
        assertFalse(recorder.heard.contains("loadEnd:2"));

        FakeAd.EVENTS.clear();
        service.resetConfigurations(new ArrayList<>(asList(fail, ok1, ok2, ok3)));
        // Only type 4 is listed, so just lc-ok2 loads; the queue runs out with one success under
        // the limit of 5, giving loadEnd:1.
        service.loadAdsWithList(5, asList(4), recorder.end());
        idle();
        assertEquals(asList("load:lc-ok2"), FakeAd.EVENTS);
        assertTrue(recorder.heard.contains("loadEnd:1"));

        FakeAd.EVENTS.clear();
        service.resetConfigurations(new ArrayList<>(asList(fail, ok1, ok2, ok3)));
        // Limit 1: the error on lc-loadFail does not count, so the chain goes on to lc-ok1 and
        // stops.
        service.loadAdsInQueue(1);
        idle();
        assertEquals(asList("load:lc-loadFail", "load:lc-ok1"), FakeAd.EVENTS);
    }

    @Test
    public void loadAllWithSameTimeStartsEveryLoadAndForwardsEachOutcome() {
        init(video(3, "st-a"), video(4, "st-loadFail"));
        // Both loads start before the looper runs; their outcomes arrive only after idle().
        service.loadAllWithSameTime();
        assertEquals(asList("load:st-a", "load:st-loadFail"), FakeAd.EVENTS);
        idle();
        assertEquals(asList("ad:loaded:st-a", "mgr:loaded:st-a", "ad:loadError:st-loadFail", "mgr:loadError:st-loadFail"), recorder.brief());
    }

    @Test
    public void playChainPlaysUntilTheLimitSkipsErrorsAndPreloadsTheNextVideo() {
        init(video(3, "pc-a"), video(4, "pc-playFail"), video(6, "pc-c"), video(36, "pc-d"));
        loadAll();
        // Limit 2: pc-a plays and the next video loads, pc-playFail fails without counting, pc-c
        // plays as the second, then pc-d is loaded ahead and playEnd:2 ends the run.
        service.playAllAds(2, recorder.end());
        idle();
        assertEquals(asList("play:pc-a", "load:pc-playFail", "play:pc-playFail", "play:pc-c", "load:pc-d"), FakeAd.EVENTS);
        assertTrue(recorder.heard.containsAll(asList("ad:closed:pc-a", "mgr:closed:pc-a", "mgr:closed:pc-c", "playEnd:2")));
        // With ad:closed:pc-a at i and mgr:closed:pc-a at i+1, the pc-playFail error must be the
        // next callback, at i+2.
        assertEquals("ad:playError:pc-playFail", recorder.brief().get(recorder.heard.indexOf("ad:closed:pc-a") + 2));
    }

    @Test
    public void interstitialsAreNotPreloadedWhileOneIsPlaying() {
        init(config(1, "ip-a", AdType.AD_TYPE_INTERSTITIAL), config(28, "ip-b", AdType.AD_TYPE_INTERSTITIAL));
        loadAll();
        // Unlike the video chain, playing ip-a triggers no load of ip-b.
        service.playAllAds(1, recorder.end());
        idle();
        assertEquals(asList("play:ip-a"), FakeAd.EVENTS);
        assertTrue(recorder.heard.contains("playEnd:1"));
    }

    @Test
    public void loadThenPlayAndPlayThenLoadRuns() {
        init(video(3, "lp-loadFail"), video(4, "lp-ok"), video(6, "lp-next"));
        // Nothing is loaded yet: the chain skips lp-loadFail, plays lp-ok once it loads, then
        // preloads lp-next.
        service.loadAndPlay(1, recorder.end(), null);
        idle();
        assertEquals(asList("load:lp-loadFail", "load:lp-ok", "play:lp-ok", "load:lp-next"), FakeAd.EVENTS);
        assertTrue(recorder.heard.containsAll(asList("mgr:closed:lp-ok", "playEnd:1")));

        FakeAd.EVENTS.clear();
        recorder.heard.clear();
        // lp-next is already loaded and plays at once; playEnd:2 shows the success count carries
        // over from the earlier run.
        service.playOneAd(1, recorder.end(), asList(6));
        idle();
        assertEquals(asList("play:lp-next"), FakeAd.EVENTS);
        assertTrue(recorder.heard.containsAll(asList("mgr:closed:lp-next", "playEnd:2")));
    }

    @Test
    public void playThenLoadFallsBackToLoadingWhenTheHeadIsNotLoaded() {
        init(video(3, "pl-a"), video(4, "pl-b"));
        // pl-a was never loaded, so the run falls back to loading pl-b and plays it.
        service.playOneAndLoadNext(1);
        idle();
        assertEquals(asList("play:pl-a", "load:pl-b", "play:pl-b"), FakeAd.EVENTS);
        assertTrue(recorder.heard.contains("mgr:closed:pl-b"));
    }

    @Test
    public void playOneAdCountsItsPlayOnCloseAndInterceptsAtTheLimit() {
        AdConfiguration a = config(1, "po-a", AdType.AD_TYPE_INTERSTITIAL);
        a.providerLimit = 1;
        init(a);
        loadAll();
        Recorder caller = new Recorder();
        AdInstanceService instance = service.getReadyAdInstance(AdType.AD_TYPE_INTERSTITIAL);
        // The caller's listener hears only start and closed, besides the ad and manager listeners.
        service.play(instance, caller.play("caller"));
        idle();
        assertEquals(asList("ad:start:po-a", "mgr:start:po-a", "ad:closed:po-a", "mgr:closed:po-a"), recorder.heard);
        assertEquals(asList("caller:start:po-a", "caller:closed:po-a"), caller.heard);
        // The play is counted on close under the key 1ad_offer_install.
        assertEquals(1, AdPreferences.getPlayTimes(app, "1ad_offer_install"));

        // The second play meets the limit of 1; the refusal reaches the caller synchronously as
        // its third entry, and no interstitial is ready anymore, so the lookup gives -1.
        service.play(instance, caller.play("caller"));
        String error = caller.heard.get(2);
        assertTrue(error, error.startsWith("caller:playError:po-a") && error.contains(AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getMessage()));
        assertEquals(-1, service.getReadyAdProviderType(AdType.AD_TYPE_INTERSTITIAL));
    }

    @Test
    public void readyAdLookupsFindOnlyLoadedAdsOfTheTypeAndList() {
        init(video(3, "rl-a"), video(4, "rl-loadFail"), config(1, "rl-i", AdType.AD_TYPE_INTERSTITIAL));
        assertEquals(-1, service.getReadyAdProviderType(AdType.AD_TYPE_VIDEO));
        loadAll();
        assertEquals(3, service.getReadyAdProviderType(AdType.AD_TYPE_VIDEO));
        // Type 4 failed to load, so [4, 3] gives 3 and [4] alone gives -1.
        assertEquals(3, service.getCachedAdProviderType(AdType.AD_TYPE_VIDEO, asList(4, 3)));
        assertEquals(-1, service.getCachedAdProviderType(AdType.AD_TYPE_VIDEO, asList(4)));
        assertEquals(1, service.getReadyAdInstance(AdType.AD_TYPE_INTERSTITIAL).getAdInstanceConfiguration().adProviderType);
    }

    @Test
    public void eachPlayLimitInterceptsAtItsLimitAndCountsUnderTheKeyItReads() {
        init();
        AdConfiguration videoAd = video(3, "lim-v");
        videoAd.providerLimit = 2;
        videoAd.placementDailyLimit = true;
        videoAd.placementLimit = 3;
        videoAd.positionLimited = true;
        videoAd.positionLimit = 4;
        AdInstanceService ad = new FakeAd();
        ad.initializeConFig(app, videoAd);
        service.setVideoListLimitData(new VideoListLimitData(5, "list"));

        // Each recordPlay counts toward every limit, and each is reached once its count equals it:
        // provider at 2, placement at 3, position at 4, video list at 5.
        service.recordPlay(ad);
        assertFalse(service.isProviderLimitReached(ad));
        service.recordPlay(ad);
        assertTrue(service.isProviderLimitReached(ad));
        assertFalse(service.isPlacementLimitReached(ad));
        service.recordPlay(ad);
        assertTrue(service.isPlacementLimitReached(ad));
        assertFalse(service.isAdPositionLimitReached(ad));
        service.recordPlay(ad);
        assertTrue(service.isAdPositionLimitReached(ad));
        assertFalse(service.isVideoListLimitReached(ad));
        service.recordPlay(ad);
        assertTrue(service.isVideoListLimitReached(ad));

        AdConfiguration otherPeriod = video(3, "lim-w");
        // Same type 3 and limit 2 but different AdPlayTimesData and placement; the test expects
        // the five plays of lim-v not to count here.
        otherPeriod.videoStrategy = new AdPlayTimesData(100, 12);
        otherPeriod.providerLimit = 2;
        AdInstanceService other = new FakeAd();
        other.initializeConFig(app, otherPeriod);
        assertFalse(service.isProviderLimitReached(other));
    }

    @Test
    public void anInterceptingCheckLogsItsEventWithVpnMarked() {
        init();
        AdConfiguration interstitial = config(2, "vpn-i", AdType.AD_TYPE_INTERSTITIAL);
        // A limit of 0 is reached with no play recorded.
        interstitial.providerLimit = 0;
        AdInstanceService ad = new FakeAd();
        ad.initializeConFig(app, interstitial);
        assertTrue(service.isProviderLimitReached(ad));
        assertTrue(Recorder.logged("exceed_play_times_by_ad_provider_type", "\"label\":\"2\""));

        // Marking the active network as VPN makes the same check label its event "2_VPN".
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        assertTrue(service.isProviderLimitReached(ad));
        assertTrue(Recorder.logged("exceed_play_times_by_ad_provider_type", "\"label\":\"2_VPN\""));
    }

    @Test
    public void initializeOnceResetDestroyQueuesAndDestroyAllAds() {
        init(video(3, "lf-a"));
        List<AdConfiguration> second = new ArrayList<>(asList(video(4, "lf-b")));
        // A second initAdManager is expected to be ignored: one instance, with type 3 still at the
        // load queue head.
        service.initAdManager(app, second, null, null);
        assertEquals(1, service.getAdServiceQueues().getAdInstances().size());
        assertEquals(3, service.getAdServiceQueues().getLoadQueue().peek().getAdInstanceConfiguration().adProviderType);

        // Replaces the instances with the two new configurations and fills the load-play queue
        // with both.
        service.resetConfigurations(new ArrayList<>(asList(video(4, "lf-b"), video(6, "lf-c"))));
        assertEquals(2, service.getAdServiceQueues().getAdInstances().size());
        assertEquals(2, service.getAdServiceQueues().getLoadPlayQueue().size());

        // destroyAds empties the load and play queues and resets the success count from 3 to 0.
        service.getAdServiceQueues().setPlaySucceedTimes(3);
        service.destroyAds();
        assertTrue(service.getAdServiceQueues().getLoadQueue().isEmpty());
        assertTrue(service.getAdServiceQueues().getPlayQueue().isEmpty());
        assertEquals(0, service.getAdServiceQueues().getPlaySucceedTimes());

        // Each instance is destroyed once, and the first is left without a configuration.
        service.destroyAllAds();
        assertEquals(asList("destroy", "destroy"), FakeAd.EVENTS);
        assertNull(service.getAdServiceQueues().getAdInstances().get(0).getAdInstanceConfiguration());
        List<AdConfiguration> third = new ArrayList<>(asList(video(3, "lf-a")));
        // After destroyAllAds, initAdManager takes effect again; resetting with the same list
        // keeps one instance.
        service.initAdManager(app, third, null, null);
        assertEquals(1, service.getAdServiceQueues().getAdInstances().size());
        service.resetConfigurations(third);
        assertEquals(1, service.getAdServiceQueues().getAdInstances().size());
        service.destroyAllAds();
        service.resetConfigurations(new ArrayList<>(asList(video(4, "lf-b"))));
        assertEquals(4, service.getAdServiceQueues().getLoadQueue().peek().getAdInstanceConfiguration().adProviderType);
    }

    @Test(expected = IllegalStateException.class)
    public void aPlayRunRefusesToStartOffTheMainThread() throws Throwable {
        init(video(3, "mt-a"));
        // The worker's exception is kept and rethrown here, because expected= only sees what the
        // test method throws; if nothing was caught, throw null raises NullPointerException and
        // the test fails.
        final Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                // Off the main looper thread, the service is expected to throw
                // IllegalStateException.
                service.playAllAds(1);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        thread.join();
        throw thrown[0];
    }
}
