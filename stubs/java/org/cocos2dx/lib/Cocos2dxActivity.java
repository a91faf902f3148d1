// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: not the real engine. There is no GL
// surface; runOnGLThread posts the task to the main Looper, which stands in for the GL thread
// (under Robolectric a test runs it by idling the main looper).
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable task) {
        glThread.post(task);
    }
}
