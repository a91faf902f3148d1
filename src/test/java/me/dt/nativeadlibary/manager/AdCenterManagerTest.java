/*
 * Checks native ad loading through AdCenterManager and the handler cache in AdFactory. A callback
 * records load results, impressions and clicks as words in heard. logged() scans ShadowLog for a
 * message under a tag that contains every given text, which confirms that events were reported.
 * The first test sets the library up in test mode, loads an ad into a container, clicks the shown
 * view, then removes the network and loads again. The second test checks that AdFactory keeps one
 * handler per type and returns null for a type with no registered class.
 */
package me.dt.nativeadlibary.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.dt.nativeadlibary.ads.handler.AdModel;
import me.dt.nativeadlibary.ads.handler.DefaultAdHandler;
import me.dt.nativeadlibary.ads.handler.NativeAdHandler;
import me.dt.nativeadlibary.callback.NativeAdCallback;
import me.dt.nativeadlibary.callback.NativeAdError;
import me.dt.nativeadlibary.callback.model.NativeAdData;
import me.dt.nativeadlibary.config.AdConfig;
import me.dt.nativeadlibary.config.AppConfig;
import me.dt.nativeadlibary.core.config.NativeAdConfigBuilder;
import me.dt.nativeadlibary.util.AdFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdCenterManagerTest {
    private final List<String> heard = new ArrayList<>();

    private final NativeAdCallback callback = new NativeAdCallback() {
        @Override public void onLoadSuccess(NativeAdData adData) {
            heard.add("success:" + adData.getAdType());
        }

        @Override public void onLoadFailed(NativeAdError adError) {
            heard.add("failed");
        }

        @Override public void onLoadNoCacheFailed(NativeAdError adError) {
            heard.add("noCache");
        }

        @Override public void onClick(int adType) {
            heard.add("click:" + adType);
        }

        @Override public void onImpression(int adType) {
            heard.add("impression:" + adType);
        }
    };

    /**
     * Runs every main-looper task due within the next 30 seconds.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /**
     * Returns true once a single log item under tag contains all texts; with no texts any item
     * matches, and a tag with no items gives false.
     */
    private static boolean logged(String tag, String... texts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String text : texts) {
                // A single missing text makes the item fail, while the loop still checks the
                // remaining texts.
                all &= item.msg.contains(text);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadNativeAdShowsTheMoPubAdAndReportsItsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // build() applies the region and test mode globally, as the debugMode check right after
        // shows.
        new NativeAdConfigBuilder(activity.getApplication()).setRegion("cn").setTestMode(true).build();
        assertTrue(AppConfig.debugMode);
        RelativeLayout container = new RelativeLayout(activity);
        AdCenterManager manager = new AdCenterManager();

        // Position 3 shows up in the logged events as adPos3 together with type 112.
        manager.loadNativeAd(activity, 3, 300, container, callback);
        idle();
        // The loaded ad's view is the container's only child.
        assertEquals(1, container.getChildCount());
        // The click is handled at once, so no idle() is needed before the assertions.
        container.getChildAt(0).performClick();
        assertEquals(asList("success:112", "impression:112", "click:112"), heard);
        assertTrue(logged("DTEventManager", "\"impression\"", "adType112_adPos3"));
        assertTrue(logged("DTEventManager", "\"click\"", "adType112_adPos3"));
        assertTrue(logged("NativeAdLib AdCenterManager", "onClick adType = 112"));

        heard.clear();
        // With no active network, the next load ends in onLoadFailed rather than
        // onLoadNoCacheFailed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager.loadNativeAd(activity, 4, 300, container, callback);
        idle();
        assertEquals(asList("failed"), heard);
    }

    @Test
    public void factoryKeepsOneHandlerPerTypeAndHasNoneForUnknownTypes() {
        AdFactory factory = AdFactory.getInstance();
        // The first request for type 112 creates a handler from the class registered for that
        // type.
        AdModel mopub = factory.loadAd(new AdConfig(112, AdTypeRegistry.getClassForType(112)));
        assertTrue(mopub instanceof NativeAdHandler);
        // The type is the key: a cached handler is returned whatever class a later config names.
        assertSame(mopub, factory.loadAd(new AdConfig(112, DefaultAdHandler.class)));
        assertTrue(factory.loadAd(new AdConfig(34, AdTypeRegistry.getClassForType(34))) instanceof DefaultAdHandler);

        // Type 7 has no registered class, and loadAd with a null class returns null.
        assertNull(AdTypeRegistry.getClassForType(7));
        assertNull(factory.loadAd(new AdConfig(7, AdTypeRegistry.getClassForType(7))));
    }
}
