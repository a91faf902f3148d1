/*
 * Checks that NativeUtil, once given the application, starts the vibrator for the requested 80
 * milliseconds.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilTest {
    @Test
    public void vibratesForTheGivenTime() {
        Application app = RuntimeEnvironment.getApplication();
        NativeUtil.init(app);
        NativeUtil.vibrate(80);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The shadow reports the length of the last vibration, so 80 shows the value passed
        // through unchanged.
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
    }
}
