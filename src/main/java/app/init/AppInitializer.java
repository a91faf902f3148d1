package app.init;

import android.app.Application;

import org.cocos2dx.javascript.NativeUtil;

/**
 * The application-wide start, run by TZApplication. The starts bound to the main Activity are
 * AppActivity's.
 */
public class AppInitializer {

    public static void init(Application application) {
        NativeUtil.init(application);
    }
}
