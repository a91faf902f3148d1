package ad.listener;

import ad.manager.data.AdLoadPlayData;

/**
 * Told when a load or play run over the queues ends. Empty defaults: a caller overrides the end it
 * waits for.
 */
public abstract class AdQueueCallback {
    public void onAdsLoadEnd(AdLoadPlayData adLoadPlayData) {
    }

    public void onAdsPlayEnd(AdLoadPlayData adLoadPlayData) {
    }
}
