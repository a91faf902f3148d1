package ad.base;

import ad.callback.AdLoadListener;
import ad.error.AdError;
import ad.error.AdLoadErrorCode;
import ad.model.AdStatus;
import android.os.CountDownTimer;

/**
 * 广告加载超时计时器
 */

class LoadTimeoutTimer extends CountDownTimer {
    final AdLoaderBase loader;
    final AdLoadListener listener;

    /**
     * @param loader            广告对象
     * @param millisInFuture    超时时间
     * @param countDownInterval 间隔时间
     * @param listener          监听器
     */
    LoadTimeoutTimer(AdLoaderBase loader, long millisInFuture, long countDownInterval, AdLoadListener listener) {
        super(millisInFuture, countDownInterval);
        this.loader = loader;
        this.listener = listener;
    }

    /**
     * Runs once, when the timeout elapses; a load that fails or gets ready first cancels it. A
     * timeout is reported only if the loader is neither load-ready nor playing.
     */
    @Override public void onFinish() {
        if (null != listener && loader.getAdStatus() != AdStatus.AD_STATUS_LOAD_LOAD_READY && loader.getAdStatus() != AdStatus.AD_STATUS_PLAY_IS_PLAYING) {

            listener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_TIMEOUT.getCode(), AdLoadErrorCode.AD_LOAD_TIMEOUT.getMessage(), loader.getAdInstanceConfiguration(), loader.getAdStatus()));
        }
    }

    /**
     * Only the final expiry matters, so each tick is ignored.
     */
    @Override public void onTick(long millisUntilFinished) {

    }
}
