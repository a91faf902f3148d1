/*
 * Counts down a load timeout. When it runs out, it reports an AD_LOAD_TIMEOUT error to the
 * listener, unless the ad's status is then load-ready or playing. Ticks are ignored.
 */
package ad.base;

import ad.callback.AdLoadListener;
import ad.error.AdError;
import ad.error.AdLoadErrorCode;
import ad.model.AdStatus;
import android.os.CountDownTimer;

/**
 * 广告加载超时计时器
 */

class AdTimeoutTimer extends CountDownTimer {
    final BaseAd player;
    final AdLoadListener listener;

    /**
     * 构造广告加载超时计时器
     *
     * @param player            广告对象
     * @param millisInFuture    超时时间
     * @param countDownInterval 间隔时间
     * @param listener          监听器
     */
    AdTimeoutTimer(BaseAd player, long millisInFuture, long countDownInterval, AdLoadListener listener) {
        super(millisInFuture, countDownInterval);
        this.player = player;
        this.listener = listener;
    }

    /**
     * The status at expiry is passed as the error's extra data, showing which stage the load
     * reached. With a null listener the timeout passes silently.
     */
    @Override public void onFinish() {
        if (player.getAdStatus() != AdStatus.AD_STATUS_LOAD_LOAD_READY && player.getAdStatus() != AdStatus.AD_STATUS_PLAY_IS_PLAYING) {
            if (null != listener) {
                listener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_TIMEOUT.getCode(), AdLoadErrorCode.AD_LOAD_TIMEOUT.getMessage(), player.getAdInstanceConfiguration(), player.getAdStatus()));
            }
        }
    }

    @Override public void onTick(long millisUntilFinished) {

    }
}
