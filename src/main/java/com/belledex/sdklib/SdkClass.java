package com.belledex.sdklib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Base of the bridge sdks. getContext returns the context that SDKWrapper holds, so it answers on
 * any thread, also before the posted init has run; init and the lifecycle callbacks do nothing
 * unless a subclass overrides them.
 */
public class SdkClass implements IAppSdk {
    @Override
    public void init(Context context) {
    }

    public Context getContext() {
        return SDKWrapper.getInstance().getContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
    }
}
