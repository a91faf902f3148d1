/*
 * Exercises single ad instances on the Robolectric main looper. FakeLoader reports loads and plays
 * synchronously, while FakeAd results are checked only after idle() runs the looper. Each test
 * drives an instance through initializeConFig, startLoadAD and startPlayAD, then checks what the
 * Recorder heard, what FakeAd.EVENTS recorded and which analytics events Recorder.logged finds.
 * Every test uses its own placement ids, so entries left in the static FakeAd.EVENTS list or in
 * the AdInstanceManager singleton by other tests cannot match.
 */
package ad.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.FakeAd;
import ad.Recorder;
import ad.cache.AdInstanceManager;
import ad.config.AdConfiguration;
import ad.error.AdLoadErrorCode;
import ad.error.AdPlayErrorCode;
import ad.model.AdStatus;
import ad.util.AdPreferences;
import android.app.Application;
import android.os.Looper;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInstanceTest {
    /**
     * JUnit builds a new test object per method, so each test starts with an empty Recorder.
     */
    private final Recorder recorder = new Recorder();
    private Application app;

    /** An AdLoaderBase provider that answers at once: it loads unless told to stay silent. */
    public static class FakeLoader extends AdLoaderBase {
        /**
         * Counts init() calls, so tests can check that init runs once, or not until the first load
         * when init is delayed.
         */
        int inits;
        /**
         * When true, startLoad stops at LOAD_START and never reports ready, so only the load
         * timeout can end the load.
         */
        boolean silent;

        @Override protected String getAdName() {
            return "FakeLoader";
        }

        @Override protected void init() {
            inits++;
        }

        /**
         * Both statuses are set before startLoad returns, so load listeners hear the result with
         * no idling; the test expects the ad_instance_load_succeed_ad_call_back event after the
         * second call.
         */
        @Override protected void startLoad() {
            setAdStatus(AdStatus.AD_STATUS_LOAD_START);
            if (!silent) {
                setAdStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
            }
        }

        /**
         * A whole play runs in one call: start, click and closed reach the play listener in that
         * order before startPlay returns.
         */
        @Override protected void startPlay() {
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
            setAdStatus(AdStatus.AD_STATUS_CLICK_AD);
            setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override protected void destroyInstance() {
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets only provider type, placement and instance class; tests change loadTimeout or
     * delayInitUntilLoad on the result before handing it to an instance.
     */
    private static AdConfiguration config(int type, String placement, Class cls) {
        return new AdConfiguration.AdInstanceConfigBuilder().setAdProviderType(type).setPlacementId(placement)
                .setAdInstanceClass(cls).build();
    }

    /**
     * Advances the looper clock 30 seconds, running posted and delayed tasks, which is far past
     * the 500 ms load timeouts below.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void adInstanceManagerCreatesOneInstancePerProviderAndPlacement() {
        AdConfiguration first = config(3, "am-a", FakeAd.class);
        // Type 3 with "am-a" yields the very same instance even from a new configuration object;
        // type 4 or placement "am-b" yields another.
        assertSame(AdInstanceManager.getInstance().loadAdInstance(first), AdInstanceManager.getInstance().loadAdInstance(config(3, "am-a", FakeAd.class)));
        assertNotSame(AdInstanceManager.getInstance().loadAdInstance(first), AdInstanceManager.getInstance().loadAdInstance(config(4, "am-a", FakeAd.class)));
        assertNotSame(AdInstanceManager.getInstance().loadAdInstance(first), AdInstanceManager.getInstance().loadAdInstance(config(3, "am-b", FakeAd.class)));
    }

    @Test
    public void initRunsOnceAndADelayedInitWaitsForTheFirstLoad() {
        FakeAd ad = new FakeAd();
        ad.initializeConFig(app, config(3, "in-a", FakeAd.class));
        // The second initAD and the startLoadAD must not init again, so inits stays 1.
        ad.initAD();
        ad.initAD();
        ad.startLoadAD(null);
        assertEquals(1, ad.inits);

        AdConfiguration delayed = config(6, "in-b", FakeLoader.class);
        // With delayed init, initAD alone leaves inits at 0; the first startLoadAD performs init
        // and the second does not, so inits ends at 1.
        delayed.delayInitUntilLoad = true;
        FakeLoader loader = new FakeLoader();
        loader.initializeConFig(app, delayed);
        loader.initAD();
        assertEquals(0, loader.inits);
        loader.startLoadAD(null);
        loader.startLoadAD(null);
        assertEquals(1, loader.inits);
    }

    @Test
    public void eachStatusReachesItsListenerAndAnalyticsEvent() {
        FakeLoader loader = new FakeLoader();
        loader.initializeConFig(app, config(1, "st-l", FakeLoader.class));
        loader.startLoadAD(recorder.load("ad"));
        loader.startPlayAD(new AdPlayListenerAdapter() {
            @Override public void onAdPlayStart(AdConfiguration c) {
                recorder.heard.add("start");
            }

            @Override public void onAdClick(AdConfiguration c) {
                recorder.heard.add("click");
            }

            @Override public void onAdClosed(AdConfiguration c) {
                recorder.heard.add("closed");
            }
        });
        // The order in heard is the order FakeLoader set the statuses, with no idle() needed.
        assertEquals(asList("ad:loaded:st-l", "start", "click", "closed"), recorder.heard);
        assertTrue(Recorder.logged("ad_instance_load_succeed_ad_call_back"));
        assertTrue(Recorder.logged("ad_instance_play_closed"));

        FakeAd ad = new FakeAd();
        ad.initializeConFig(app, config(3, "st-a", FakeAd.class));
        // Play is asked for right after the load starts, before idle(); the test expects the load
        // still to report loaded and the last callback to carry the AD_PLAY_FAILED message.
        ad.startLoadAD(recorder.load("video"));
        ad.startPlayAD(recorder.play("video"));
        idle();
        assertTrue(recorder.heard.contains("video:loaded:st-a"));
        assertTrue(recorder.heard.get(recorder.heard.size() - 1).contains(AdPlayErrorCode.AD_PLAY_FAILED.getMessage()));
        // The logged category ends in the provider type, 3 here.
        assertTrue(Recorder.logged("\"category\":\"ad_instance_3\",\"action\":\"ad_instance_play_error\""));
    }

    @Test
    public void aDisabledAdFailsToLoadAndToPlay() {
        // The flag keys begin with the provider types 3 and 1; with them set, FakeAd never
        // receives load:da-a.
        AdPreferences.setFlag(app, "3ad_video_status");
        AdPreferences.setFlag(app, "1ad_interstitial_status");
        FakeAd ad = new FakeAd();
        ad.initializeConFig(app, config(3, "da-a", FakeAd.class));
        ad.startLoadAD(recorder.load("video"));
        ad.startPlayAD(recorder.play("video"));
        FakeLoader loader = new FakeLoader();
        loader.initializeConFig(app, config(1, "da-l", FakeLoader.class));
        loader.startLoadAD(recorder.load("interstitial"));
        loader.startPlayAD(recorder.play("interstitial"));
        assertFalse(FakeAd.EVENTS.contains("load:da-a"));
        // Four entries, the load and play failure of each instance, each mentioning disable.
        assertEquals(4, recorder.heard.size());
        for (String heard : recorder.heard) {
            assertTrue(heard, heard.contains("disable"));
        }
    }

    @Test
    public void aLoadThatNeverAnswersReportsTheTimeout() {
        FakeAd ad = new FakeAd();
        AdConfiguration video = config(3, "to-silent", FakeAd.class);
        // The test expects neither the to-silent placement nor the silent FakeLoader ever to
        // answer.
        video.loadTimeout = 500;
        ad.initializeConFig(app, video);
        ad.startLoadAD(recorder.load("video"));
        FakeLoader loader = new FakeLoader();
        loader.silent = true;
        AdConfiguration interstitial = config(1, "to-l", FakeLoader.class);
        interstitial.loadTimeout = 500;
        loader.initializeConFig(app, interstitial);
        loader.startLoadAD(recorder.load("interstitial"));
        idle();
        // Exactly two entries: one timeout per load, with no second report and no late success.
        assertEquals(2, recorder.heard.size());
        for (String heard : recorder.heard) {
            assertTrue(heard, heard.contains(":loadError:") && heard.contains(AdLoadErrorCode.AD_LOAD_TIMEOUT.getMessage()));
        }
    }

    @Test
    public void aLoadThatEndsBeforeTheTimeoutReportsNoTimeout() {
        FakeAd failing = new FakeAd();
        AdConfiguration fail = config(3, "te-loadFail", FakeAd.class);
        fail.loadTimeout = 500;
        failing.initializeConFig(app, fail);
        failing.startLoadAD(recorder.load("video"));
        FakeAd played = new FakeAd();
        AdConfiguration video = config(4, "te-a", FakeAd.class);
        video.loadTimeout = 500;
        played.initializeConFig(app, video);
        played.startLoadAD(recorder.load("video"));
        // Runs only tasks already due without moving the clock, so FakeAd's load answer arrives
        // while the 500 ms timeout is not yet due.
        shadowOf(Looper.getMainLooper()).idle();
        played.startPlayAD(null);
        FakeLoader loader = new FakeLoader();
        AdConfiguration interstitial = config(1, "te-l", FakeLoader.class);
        interstitial.loadTimeout = 500;
        loader.initializeConFig(app, interstitial);
        loader.startLoadAD(recorder.load("interstitial"));
        loader.startPlayAD(null);
        // The 30 s idle passes every 500 ms deadline, yet the expected list holds just the three
        // real outcomes, so no load that already ended may report a timeout.
        idle();
        // brief() gives the short name:event:placement form, without the error text heard carries.
        assertEquals(asList("video:loadError:te-loadFail", "video:loaded:te-a", "interstitial:loaded:te-l"), recorder.brief());
    }
}
