/*
 * Declares what an SDK wrapper exposes to its host: an init step taking a Context, a method for
 * each Activity lifecycle, result, new-intent, back-press, configuration and saved-state event,
 * and a setter that receives the GLSurfaceView.
 */
package com.belledex.sdklib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface IAppSdk {
    void init(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onBackPressed();

    void onConfigurationChanged(Configuration configuration);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onRestoreInstanceState(Bundle bundle);

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onStop();

    void setGLSurfaceView(GLSurfaceView glSurfaceView);
}
