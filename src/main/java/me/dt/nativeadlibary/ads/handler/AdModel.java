package me.dt.nativeadlibary.ads.handler;

import android.app.Activity;

import com.mopub.nativeads.NativeAd;

/**
 * A native ad source for one ad type. AdFactory builds it, once per type, with its no-argument
 * constructor, from the class AdTypeRegistry names.
 */
public abstract class AdModel {

    /**
     * Requests one ad; the answer reaches listener on the main Looper.
     */
    public abstract void loadAd(Activity activity, AdLoadListener listener);

    public interface AdLoadListener {
        void onAdLoaded(NativeAd nativeAd);

        void onAdLoadFailed(String reason);
    }
}
