package app.init;

import android.app.Application;

import com.belledex.sdklib.tzUtils;

import org.cocos2dx.javascript.NativeUtil;

/**
 * The application-wide start, run by TZApplication: tzUtils gets the Application, so that a process
 * with no Activity (an alarm) can use it. The starts bound to the main Activity are AppActivity's.
 */
public class AppInitializer {

    public static void init(Application application) {
        NativeUtil.init(application);
        tzUtils.getInstance().init(application);
    }
}
