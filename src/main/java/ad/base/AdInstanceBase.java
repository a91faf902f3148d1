/*
 * Combines the ad instance service contract with lifecycle callbacks. The five lifecycle hooks are
 * empty, so a subclass overrides only those it needs. Configuration, status, load, play and
 * teardown stay abstract, along with listener-free load and play variants, a reconfigure method
 * and a finish-play hook.
 */
package ad.base;

import ad.callback.AdInstanceService;
import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.config.AdConfigKeyData;
import ad.config.AdConfiguration;
import ad.model.AdStatus;
import android.content.Context;
import common.lifecycle.LifecycleCallback;

public abstract class AdInstanceBase implements AdInstanceService, LifecycleCallback {
    /**
     * AdLoaderBase compares this marker with the extra message of a load-ready status, and on a
     * match logs the success under the ad-callback event name instead of the plain one.
     */
    public static String AD_CALL_BACK_LOAD_READY = "ad_call_back_load_ready";

    @Override public void onStart() {
    }

    @Override public void onResume() {
    }

    @Override public void onPause() {
    }

    @Override public void onStop() {
    }

    @Override public void onDestroy() {
    }

    @Override public abstract AdConfiguration getAdInstanceConfiguration();

    @Override public abstract AdConfigKeyData getAdInstanceConfigKeyData();

    @Override public abstract AdStatus getAdStatus();

    @Override public abstract void destroyADInstance();

    @Override public abstract void initializeConFig(Context context, AdConfiguration configuration);

    public abstract void reInitializeConFig(AdConfiguration configuration);

    @Override public abstract void initAD();

    @Override public abstract void startLoadAD(AdLoadListener listener);

    @Override public abstract void startPlayAD(AdPlayListener listener);

    public abstract void startLoadAD();

    public abstract void startPlayAD();

    public abstract void finishPlayAD();

}
