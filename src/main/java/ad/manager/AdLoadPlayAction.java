/*
 * Load listener for one ad instance in a queued load-and-play run. It forwards each load event to
 * the instance's own listener and to the manager's shared listener. On the first terminal outcome
 * for the instance, it moves the run forward. The deal state stored in loadPlayData under the
 * instance's key makes that advance happen once: whichever of success or error arrives first marks
 * it dealt, and later ones for that key only log. An error polls the queue and calls
 * loadOneAndPlayOneAction, and a success calls playOneAndLoadOneAction. If no deal state exists
 * for the key, only forwarding happens.
 */
package ad.manager;

import ad.base.AdLoadListenerAdapter;
import ad.callback.AdInstanceService;
import ad.config.AdConfiguration;
import ad.error.AdError;
import ad.listener.AdQueueCallback;
import ad.manager.data.AdLoadPlayData;
import android.util.Log;

import java.util.List;
import java.util.concurrent.BlockingQueue;

class AdLoadPlayAction extends AdLoadListenerAdapter {

    final BaseAdManager proxyManager;
    final AdLoadPlayData loadPlayData;
    final AdInstanceService adInstance;
    /**
     * Play limit for the run; it is passed unchanged into each next step the manager starts.
     */
    final int limitPlayTimes;
    final AdQueueCallback callback;
    final List list;
    /**
     * Queue shared by the run; the error path removes its head before the next step.
     */
    final BlockingQueue queue;

    AdLoadPlayAction(BaseAdManager proxyManager, AdLoadPlayData loadPlayData, AdInstanceService adInstance, int limitPlayTimes, AdQueueCallback callback, List list, BlockingQueue queue) {
        this.proxyManager = proxyManager;
        this.loadPlayData = loadPlayData;
        this.adInstance = adInstance;
        this.limitPlayTimes = limitPlayTimes;
        this.callback = callback;
        this.list = list;
        this.queue = queue;
    }

    @Override
    public void onAdLoadError(AdError adError) {
        super.onAdLoadError(adError);
        // The log reads adError.getAd().adProviderType, so getAd() must return a non-null
        // configuration or this handler throws before anything is forwarded.
        Log.i(this.proxyManager.getTag(), "onAdLoadError___" + adError.getAd().adProviderType + " _" + adError.toString());
        // With no deal state for this instance's key, the run is not advanced here, but the error
        // is still forwarded below.
        if (this.loadPlayData.getDealStates().get(this.adInstance.getAdInstanceConfigKeyData()) != null) {
            if (this.loadPlayData.getDealStates().get(this.adInstance.getAdInstanceConfigKeyData()).isDealed()) {
                Log.i(this.proxyManager.getTag(), adError.getAd().adProviderType + "_Ad has dealed next ad ,so do nothing");
            } else {
                // Set before any reload or advance, so a success or error for the same instance
                // that arrives later falls into the dealt branch of either handler.
                this.loadPlayData.getDealStates().get(this.adInstance.getAdInstanceConfigKeyData()).setDealed(true);
                // With reloadOnLoadError set, the failed instance is reloaded right away, separate from the
                // run.
                if (this.adInstance.getAdInstanceConfiguration().reloadOnLoadError) {
                    Log.i(this.proxyManager.getTag(), adError.getAd().adProviderType + "_Ad Load Error and load self");
                    this.proxyManager.loadOneAd(this.adInstance);
                } else {
                    Log.i(this.proxyManager.getTag(), adError.getAd().adProviderType + "_Ad Load Error and do not load self");
                }

                // The head is polled before loadOneAndPlayOneAction runs, so that call works on
                // the queue without it.
                this.queue.poll();
                Log.i(this.proxyManager.getTag(), adError.getAd().adProviderType + "_Ad Load Error and play this and load next");
                this.proxyManager.loadOneAndPlayOneAction(this.loadPlayData, this.limitPlayTimes, this.callback, this.list);
            }
        }

        // Unlike the other handlers, this one takes the listener from the instance's own
        // configuration rather than from the event, and forwards only after the run has been
        // advanced.
        if (this.adInstance.getAdInstanceConfiguration().adLoadListener != null) {
            this.adInstance.getAdInstanceConfiguration().adLoadListener.onAdLoadError(adError);
        }

        if (this.proxyManager.adListener != null) {
            this.proxyManager.adListener.onAdLoadError(adError);
        }

    }

    @Override
    public void onAdLoadReceived(AdConfiguration adConfiguration) {
        super.onAdLoadReceived(adConfiguration);
        Log.i(this.proxyManager.getTag(), "onAdLoadReceived___" + adConfiguration.adProviderType);
        // A received event only forwards; it neither touches the deal state nor advances the run.
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadReceived(adConfiguration);
        }

        if (this.proxyManager.adListener != null) {
            this.proxyManager.adListener.onAdLoadReceived(adConfiguration);
        }
    }

    @Override
    public void onAdLoadStart(AdConfiguration adConfiguration) {
        super.onAdLoadStart(adConfiguration);
        Log.i(this.proxyManager.getTag(), "onAdLoadStart___" + adConfiguration.adProviderType);
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadStart(adConfiguration);
        }

        if (this.proxyManager.adListener != null) {
            this.proxyManager.adListener.onAdLoadStart(adConfiguration);
        }
    }

    @Override
    public void onAdLoadSucceeded(AdConfiguration adConfiguration) {
        super.onAdLoadSucceeded(adConfiguration);
        Log.i(this.proxyManager.getTag(), "onAdLoadSucceeded___" + adConfiguration.adProviderType);
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadSucceeded(adConfiguration);
        }

        if (this.proxyManager.adListener != null) {
            this.proxyManager.adListener.onAdLoadSucceeded(adConfiguration);
        }

        // Success forwards to the listeners first and advances the run afterwards, the reverse of
        // the error path, and the queue is not polled.
        if (this.loadPlayData.getDealStates().get(this.adInstance.getAdInstanceConfigKeyData()) != null) {
            if (this.loadPlayData.getDealStates().get(this.adInstance.getAdInstanceConfigKeyData()).isDealed()) {
                Log.i(this.proxyManager.getTag(), adConfiguration.adProviderType + "_Ad has dealed next ad ,so do nothing");
            } else {
                this.loadPlayData.getDealStates().get(this.adInstance.getAdInstanceConfigKeyData()).setDealed(true);
                Log.i(this.proxyManager.getTag(), adConfiguration.adProviderType + "_Ad load Succeeded and play this and load next");
                this.proxyManager.playOneAndLoadOneAction(this.loadPlayData, this.limitPlayTimes, this.callback, this.list);
            }
        }

    }
}
