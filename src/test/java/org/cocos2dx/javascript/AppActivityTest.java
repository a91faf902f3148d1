/*
 * Launches the app as a fresh process would and checks the application class, the vibrate helper,
 * the main activity's link to SDKWrapper, and how activity lifecycle calls reach a registered
 * SdkClass. RecordingSdk appends each forwarded call to the static CALLS list, which starts empty
 * because only this one test writes to it.
 */
package org.cocos2dx.javascript;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;

import com.belledex.sdklib.R;
import com.belledex.sdklib.SDKWrapper;
import com.belledex.sdklib.SdkClass;
import com.belledex.sdklib.TZApplication;
import com.belledex.sdklib.tzUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Static so that the RecordingSdk instance, which the test never creates itself, can write to
     * it.
     */
    static final List<String> CALLS = new ArrayList<>();

    /**
     * A public static nested class, handed to initSdk as a class rather than an instance.
     */
    public static class RecordingSdk extends SdkClass {
        @Override public void onResume() {
            CALLS.add("resume");
        }

        @Override public void onPause() {
            CALLS.add("pause");
        }

        @Override public void onDestroy() {
            CALLS.add("destroy");
        }
    }

    @Test
    public void launchingTheAppStartsTheApplicationAndTheMainActivity() throws Exception {
        // A new process: no SDKWrapper yet.
        Field wrapper = SDKWrapper.class.getDeclaredField("mInstace");
        // Reflection clears the static singleton, so launching the activity has to create it
        // again.
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof TZApplication);
        NativeUtil.vibrate(20);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Activity.VIBRATOR_SERVICE);
        // The requested 20 ms reaches the shadow Vibrator unchanged.
        assertEquals(20, Shadows.shadowOf(vibrator).getMilliseconds());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Built from the package's launch intent, which has to resolve to AppActivity for this
        // cast to hold.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        // The wrapper's context is the activity that was just created.
        assertSame(controller.get(), SDKWrapper.getInstance().getContext());
        assertEquals("Belledex", tzUtils.getAppName());
        assertEquals(R.drawable.icon, tzUtils.getAppIcon());

        // Registered after setup(), so only the lifecycle calls made below are recorded.
        SDKWrapper.initSdk(RecordingSdk.class);
        controller.pause().resume().pause().stop().destroy();
        // Stop is not overridden and so leaves no entry; only pause, resume, pause and destroy are
        // recorded.
        assertEquals(asList("pause", "resume", "pause", "destroy"), CALLS);
    }
}
