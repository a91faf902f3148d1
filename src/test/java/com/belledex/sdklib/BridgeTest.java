package com.belledex.sdklib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The script's side: a Cocos2dxActivity with SDKWrapper and tzUtils started on it, as the main
 * Activity does. SDKWrapper is a process-wide singleton, so each test starts with a new one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected Cocos2dxActivity activity;

    @Before
    public void startBridge() throws Exception {
        Field instance = SDKWrapper.class.getDeclaredField("mInstace");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        SDKWrapper.getInstance().init(activity);
        tzUtils.getInstance().init(activity);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /** Runs what is pending (the GL thread included) and returns what reached the script since. */
    protected static List<String> heard() {
        idle();
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ScriptBridge")) {
            heard.add(item.msg);
        }
        ShadowLog.clear();
        return heard;
    }
}
