/*
 * Countdown that reloads one ad instance through the manager when the delay runs out; ticks do
 * nothing.
 */
package ad.manager;

import ad.callback.AdInstanceService;
import android.os.CountDownTimer;
import android.util.Log;

  class PreloadTimer extends CountDownTimer {

    final ProxyAdManager manager;
    final AdInstanceService adInstance;

    /**
     * millisInFuture is the delay before onFinish; countDownInterval only paces the onTick calls,
     * which are empty.
     */
    PreloadTimer(ProxyAdManager manager, long millisInFuture, long countDownInterval, AdInstanceService adInstanceService) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.adInstance = adInstanceService;
    }

    @Override
    public void onFinish() {
        Log.d(manager.getTag(), "time finish ,will  special Preload NextAd");
        manager.loadOneAd(this.adInstance);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
