/*
 * Manager subclass that passes every play-limit check and play record to a ProxyManagerService and
 * schedules delayed preloads. Both interception methods OR the same four checks in the same order:
 * provider, placement, video list, then ad position. Evaluation stops at the first true, so later
 * checks, and the analytics events they would log, are skipped.
 */
package ad.manager;

import ad.callback.AdInstanceService;
import ad.model.AdType;
import android.util.Log;

class ProxyAdManager extends BaseAdManager {

    final ProxyManagerService proxyManager;
    final String logTag;

    ProxyAdManager(ProxyManagerService proxyManager, String logTag) {
        this.proxyManager = proxyManager;
        this.logTag = logTag;
    }

    @Override
    public void preloadNext(long milliseconds, AdInstanceService adInstance) {
        super.preloadNext(milliseconds, adInstance);
        Log.d(this.getTag(), "special Preload NextAd,milliseconds=" + milliseconds + ",adProviderType=" + adInstance.getAdInstanceConfiguration().adProviderType);
        // A negative delay or an interstitial instance gets no timer. Otherwise, for example, 3000
        // ms starts a timer that calls loadOneAd after about 3 s, with empty ticks every 50 ms; a
        // delay of 0 finishes at once.
        if (milliseconds >= 0L && adInstance.getAdInstanceConfiguration().adType != AdType.AD_TYPE_INTERSTITIAL) {
            new PreloadTimer(this, milliseconds, 50L, adInstance).start();
        } else {
            Log.d(this.getTag(), "will not special Preload NextAd");
        }
    }

    @Override
    public boolean isIntercepted(AdInstanceService adInstance){
        return this.interceptedByProviderLimit(adInstance) || this.interceptedByPlacementLimit(adInstance) || this.interceptedByVideoListLimit(adInstance)  || this.interceptedByAdPositionLimit(adInstance);
    }

    /**
     * Listeners and the timer read this tag for their logs.
     */
    @Override
    protected String getTag(){
        return this.logTag;
    }

    @Override
    public void onAdPlayed(AdInstanceService adInstanceService) {
        // Raises the persisted counters that the four limit checks read, so the next check sees
        // this play.
        proxyManager.recordPlay(adInstanceService);
    }


    public boolean interceptedByProviderLimit(AdInstanceService adInstance) {
        return this.proxyManager.isProviderLimitReached(adInstance);
    }

    public boolean interceptedByPlacementLimit(AdInstanceService adInstance) {
        return this.proxyManager.isPlacementLimitReached(adInstance);
    }

    public boolean interceptedByAdPositionLimit(AdInstanceService adInstance) {
        return this.proxyManager.isAdPositionLimitReached(adInstance);
    }

    public boolean interceptedByVideoListLimit(AdInstanceService adInstance){
        return this.proxyManager.isVideoListLimitReached(adInstance);
    }

    @Override
    public boolean isPlayIntercepted(AdInstanceService adInstance) {
        return this.interceptedByProviderLimit(adInstance) || this.interceptedByPlacementLimit(adInstance) || this.interceptedByVideoListLimit(adInstance) || this.interceptedByAdPositionLimit(adInstance);
    }
}
