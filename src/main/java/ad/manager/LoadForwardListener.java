/*
 * Relays each load event to the ad's own adLoadListener and then to the manager's adListener,
 * logging under the manager's tag. It changes no counter and starts no further loads. For errors,
 * the per-ad listener comes from the watched instance's configuration. For the other events, it
 * comes from the configuration passed with the event.
 */
package ad.manager;

import android.util.Log;

import ad.base.AdLoadListenerAdapter;
import ad.callback.AdInstanceService;
import ad.error.AdError;
import ad.config.AdConfiguration;

/**
 * 只触发回调，不做其他链条控制。
 */
class LoadForwardListener extends AdLoadListenerAdapter {

    private final BaseAdManager manager;
    /**
     * Used only in onAdLoadError, where the event carries an AdError instead of a configuration.
     */
    private final AdInstanceService adInstance;

    LoadForwardListener(BaseAdManager manager, AdInstanceService adInstance) {
        this.manager = manager;
        this.adInstance = adInstance;
    }

    @Override
    public void onAdLoadError(AdError error) {
        super.onAdLoadError(error);
        // The error must carry an ad, since its adName is logged before the listeners are checked.
        Log.i(manager.getTag(), "onAdLoadError___" + error.getAd().adName + " _" + error.toString());
        if (adInstance.getAdInstanceConfiguration().adLoadListener != null) {
            adInstance.getAdInstanceConfiguration().adLoadListener.onAdLoadError(error);
        }

        // In each handler here the manager's listener is called after the per-ad one, so it hears
        // the event second.
        if (manager.adListener != null) {
            manager.adListener.onAdLoadError(error);
        }
    }

    @Override
    public void onAdLoadReceived(AdConfiguration adConfiguration) {
        super.onAdLoadReceived(adConfiguration);
        Log.i(manager.getTag(), "onAdLoadReceived___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadReceived(adConfiguration);
        }
        //触发总控接口中的回调
        if (manager.adListener != null) {
            manager.adListener.onAdLoadReceived(adConfiguration);
        }
    }

    @Override
    public void onAdLoadStart(AdConfiguration adConfiguration) {
        super.onAdLoadStart(adConfiguration);
        Log.i(manager.getTag(), "onAdLoadStart___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadStart(adConfiguration);
        }
        //触发总控接口中的回调
        if (manager.adListener != null) {
            manager.adListener.onAdLoadStart(adConfiguration);
        }
    }

    @Override
    public void onAdLoadSucceeded(AdConfiguration adConfiguration) {
        super.onAdLoadSucceeded(adConfiguration);

        Log.i(manager.getTag(), "onAdLoadSucceeded___" + adConfiguration.adName);
        //触发ad接口中的回调
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadSucceeded(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.adListener != null) {
            manager.adListener.onAdLoadSucceeded(adConfiguration);
        }
    }
}
