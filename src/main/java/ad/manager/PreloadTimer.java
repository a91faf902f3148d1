package ad.manager;

import ad.callback.AdInstanceService;
import android.os.CountDownTimer;
import android.util.Log;

  /**
   * One-shot delay: ticks do nothing, and the instance is loaded once when the countdown ends.
   */
  class PreloadTimer extends CountDownTimer {

    final PreloadListener listener;
    final AdInstanceService adInstance;

    PreloadTimer(PreloadListener self, long millisInFuture, long countDownInterval, AdInstanceService adInstanceService) {
        super(millisInFuture, countDownInterval);
        this.listener = self;
        this.adInstance = adInstanceService;
    }

    @Override
    public void onFinish() {
        Log.d(listener.getTag(), "time finish ,will  special Preload NextAd");
        listener.loadOneAd(this.adInstance);
    }

    @Override
    public void onTick(long l) {
    }
}
