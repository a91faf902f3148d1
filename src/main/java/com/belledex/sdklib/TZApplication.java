/*
 * Application subclass that calls AppInitializer.init once per process, after the base onCreate.
 */
package com.belledex.sdklib;

import android.app.Application;

public class TZApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        app.init.AppInitializer.init(this);
    }
}
