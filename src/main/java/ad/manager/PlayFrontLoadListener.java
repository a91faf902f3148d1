/*
 * Watches one play. When it closes, it either ends the run through the callback, if loadPlayData's
 * play count has reached limitPlayTimes, or asks the manager to load and play another ad using
 * adProviderTypes. A play error ends the run at once. It forwards no event to any per-ad or
 * manager listener and does not change the play count itself, so the limit test reads whatever
 * count the run has already recorded.
 */
package ad.manager;

import android.util.Log;

import java.util.List;

import ad.base.AdPlayListenerAdapter;
import ad.error.AdError;
import ad.config.AdConfiguration;
import ad.manager.data.AdLoadPlayData;
import ad.listener.AdQueueCallback;

/**
 * 队列前面已有可播放的广告时使用：播放结束后决定是否加载下一个，出错则结束播放。
 */
class PlayFrontLoadListener extends AdPlayListenerAdapter {

    private final BaseAdManager manager;
    private final AdQueueCallback callback;
    private final AdLoadPlayData loadPlayData;
    private final int limitPlayTimes;

    /**
     * Passed unchanged to loadOneAndPlayOneAction when the run continues.
     */
    private final List adProviderTypes;

    PlayFrontLoadListener(BaseAdManager manager,
                          AdQueueCallback callback,
                          AdLoadPlayData loadPlayData,
                          int limitPlayTimes,
                          List adProviderTypes
    ) {
        this.manager = manager;
        this.callback = callback;
        this.loadPlayData = loadPlayData;
        this.limitPlayTimes = limitPlayTimes;
        this.adProviderTypes = adProviderTypes;
    }

    @Override
    public void onAdClosed(AdConfiguration adConfiguration) {
        super.onAdClosed(adConfiguration);
        Log.i(manager.getTag(), "playOneAndLoadOneAction____In Front Of The Queue has Available ad,to play,Play end");

        //是否可以播放下一个的条件：判断是否已经规定的播放次数
        int thisPlayTimes = loadPlayData.getPlaySucceedTimes();
        Log.i(manager.getTag(), "playOneAndLoadOneAction____adLoadPlayManagerData.getPlaySucceedTimes() =" + thisPlayTimes);

        // Example: with limitPlayTimes 2, a recorded count of 2 ends the run, while a count of 1
        // loads another ad.
        if (thisPlayTimes >= limitPlayTimes) {
            Log.i(manager.getTag(), "playOneAndLoadOneAction____this PlayTimes has exceed limitPlayTimes and stop load next");

            manager.notifyPlayEnd(callback, loadPlayData);
        } else {
            Log.i(manager.getTag(), "playOneAndLoadOneAction____this PlayTimes does not  exceed limitPlayTimes and will  load  next");

            manager.loadOneAndPlayOneAction(loadPlayData, limitPlayTimes, callback, adProviderTypes);
        }
    }

    @Override
    public void onAdPlayError(AdError error) {
        super.onAdPlayError(error);
        Log.i(manager.getTag(), "playOneAndLoadOneAction____In Front Of The Queue has Available ad,to play,Play error");

        //播放失败，结束播放
        manager.notifyPlayEnd(callback, loadPlayData);
    }
}
