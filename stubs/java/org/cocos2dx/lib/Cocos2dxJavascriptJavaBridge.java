// Stand-in for the Cocos2d-x engine's JavaScript bridge: not the real engine. No script engine
// runs here; evalString logs each script string under the tag "ScriptBridge" (level INFO), so a
// run shows what reached the script (a Robolectric test reads it from ShadowLog).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "ScriptBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
