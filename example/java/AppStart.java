/*
 * Starts the app's launcher activity under Robolectric, then calls the bridge SDK entry points one
 * after another, as a game script would. After each call made through script, the main looper gets
 * 30 seconds of simulated time. The log lines tagged ScriptBridge are then printed and the log is
 * cleared, so each block holds only what was logged since the previous call. Getters go through
 * returned instead, which prints the value at once and advances no time.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belledex.sdklib.adjustSdk;
import com.belledex.sdklib.googlePaySdk;
import com.belledex.sdklib.netStateSdk;
import com.belledex.sdklib.tzAdSdk;
import com.belledex.sdklib.tzEventSdk;
import com.belledex.sdklib.tzUtils;
import com.elrania.adlibrary.adConfig.AdConfigManager;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of a start, run by example/start.sh: Robolectric launches the app from its
 * manifest, then this plays a game script's calls and prints every string the app sends back to
 * the script (and what the calls return).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Shared by the ad config server port and the event server URL below, so both reach the same
     * local port.
     */
    private static final int SERVER_PORT = 8765;

    @Test
    public void start() {
        // The host's setting: the ad config comes from the stand-in server that start.sh started.
        AdConfigManager.Companion.getInstance().setLocalServerPort(SERVER_PORT);
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The package's own launch intent, so the activity starts with the action and categories
        // its manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start, postCreate, resume and visible before
        // any script call.
        Robolectric.buildActivity(AppActivity.class, launch).setup();

        script("tzAdSdk.initSdk(\"1\", true)", () -> tzAdSdk.initSdk("1", true));
        script("tzAdSdk.preloadAd(1, 0)", () -> tzAdSdk.preloadAd(1, 0));
        script("tzAdSdk.preloadAd(2, 0)", () -> tzAdSdk.preloadAd(2, 0));
        returned("tzAdSdk.isAdLoaded(1)", tzAdSdk.isAdLoaded(1));
        returned("tzAdSdk.isAdLoaded(2)", tzAdSdk.isAdLoaded(2));
        script("tzAdSdk.playAd(1, 0)", () -> tzAdSdk.playAd(1, 0));
        script("tzAdSdk.playAd(2, 0)", () -> tzAdSdk.playAd(2, 0));
        script("tzAdSdk.loadNative(0, 1)", () -> tzAdSdk.loadNative(0, 1));
        script("googlePaySdk.initSdk()", googlePaySdk::initSdk);
        script("googlePaySdk.purchaseItem(\"gems_100\", \"\")", () -> googlePaySdk.purchaseItem("gems_100", ""));
        script("adjustSdk.initSdk(\"app-token\", \"\")", () -> adjustSdk.initSdk("app-token", ""));
        script("adjustSdk.trackEvent(\"level_up\", \"{}\")", () -> adjustSdk.trackEvent("level_up", "{}"));
        script("tzEventSdk.initSdk(...)", () -> tzEventSdk.initSdk("http://127.0.0.1:" + SERVER_PORT, "belledex", "organic"));
        script("tzEventSdk.trackEventNow(\"game\", \"start\", \"level\", 1, \"{}\")", () -> tzEventSdk.trackEventNow("game", "start", "level", 1, "{}"));
        script("netStateSdk.initSdk()", netStateSdk::initSdk);
        returned("tzUtils.getAppName()", tzUtils.getAppName());
        returned("tzUtils.getPackageName()", tzUtils.getPackageName());
        returned("tzUtils.getVersionName()", tzUtils.getVersionName());
        returned("tzUtils.getCountryCode()", tzUtils.getCountryCode());
        returned("tzUtils.getTZDeviceId(\"organic\")", tzUtils.getTZDeviceId("organic"));
    }

    private static void script(String call, Runnable run) {
        System.out.println("script> " + call);
        run.run();
        // Runs the main-looper tasks due within the next 30 simulated seconds; a task posted with
        // a longer delay stays queued and runs in a later call's window. Example: a 45 second
        // delay posted here runs during the next call's idle, and its lines print under that call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ScriptBridge")) {
            System.out.println("  app -> script: " + item.msg);
        }
        // Clears every tag, not only ScriptBridge, so the next call starts from an empty log.
        ShadowLog.clear();
    }

    /**
     * Runs no looper and reads no logs, so any ScriptBridge lines the getter causes print under
     * the next script call, if there is one.
     */
    private static void returned(String call, Object value) {
        System.out.println("script> " + call + " returned " + value);
    }
}
