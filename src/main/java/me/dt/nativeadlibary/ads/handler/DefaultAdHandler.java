package me.dt.nativeadlibary.ads.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Ad type 34. No native ad network stands behind it here, so each load fails.
 */
public class DefaultAdHandler extends AdModel {

    @Override
    public void loadAd(Activity activity, final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed("no native ad source for type 34"));
    }
}
