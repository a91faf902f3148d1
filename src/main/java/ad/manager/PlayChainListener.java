/*
 * Drives a play chain over a queue of ad instances. While an ad plays, its start event may
 * schedule loading of the queue head. When the ad closes, the play count in loadPlayData is raised
 * and the manager either ends the run through the callback or plays the next entry. After that,
 * this ad may be reloaded and the queue head preloaded. A play error adds no count and asks the
 * manager to play the next entry. After the chain step, each event is forwarded to the ad's own
 * adPlayListener and then the manager's playListener.
 */
package ad.manager;

import android.util.Log;

import java.util.concurrent.BlockingQueue;

import ad.base.AdPlayListenerAdapter;
import ad.callback.AdInstanceService;
import ad.error.AdError;
import ad.config.AdConfiguration;
import ad.manager.data.AdLoadPlayData;
import ad.listener.AdQueueCallback;

/**
 * 控制播放链条：播放结束或出错后，决定是否播放下一个。
 */
class PlayChainListener extends AdPlayListenerAdapter {

    private final BaseAdManager manager;
    private final AdLoadPlayData loadPlayData;
    /**
     * Closed-play count at which the run ends; it also gates the preload started in onAdPlayStart.
     */
    private final int limitPlayTimes;
    private final AdQueueCallback callback;
    private final AdInstanceService adInstance;
    /**
     * Raw queue of AdInstanceService entries; it is only peeked here, so the head stays queued for
     * the manager.
     */
    private final BlockingQueue playQueue;

    PlayChainListener(BaseAdManager manager, AdLoadPlayData loadPlayData, int limitPlayTimes,
                      AdQueueCallback callback,
                      AdInstanceService adInstance, BlockingQueue playQueue
    ) {
        this.manager = manager;
        this.loadPlayData = loadPlayData;
        this.limitPlayTimes = limitPlayTimes;
        this.callback = callback;
        this.adInstance = adInstance;
        this.playQueue = playQueue;
    }

    @Override
    public void onAdClick(AdConfiguration adConfiguration) {
        super.onAdClick(adConfiguration);
        // Click, open, end and success events take no chain step and only relay to the two
        // listeners.
        Log.i(manager.getTag(), "onAdClick___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdClick(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdClick(adConfiguration);
        }
    }

    /**
     * 广告关闭的回调，表示着播放完成。需要进行播放的控制。
     *
     * @param adConfiguration 广告的配置
     */
    @Override
    public void onAdClosed(AdConfiguration adConfiguration) {
        super.onAdClosed(adConfiguration);
        Log.i(manager.getTag(), "onAdClosed___" + adConfiguration.adName);

        //这里要优先进行播放相关的控制
        //当广告关闭后，则做一次计数。

        manager.onAdPlayed(adInstance);

        // The count is raised before the limit test, so it includes the ad that just closed: with
        // limitPlayTimes 2, the second close makes the count 2 and ends the run.
        loadPlayData.setPlaySucceedTimes(loadPlayData.getPlaySucceedTimes() + 1);

        //播放完后，需要播放下一次。需要考虑条件是否满足，需要做一些行为。
        //	是否可以播放下一个的条件：判断是否已经规定的播放次数
        int thisPlayTimes = loadPlayData.getPlaySucceedTimes();
        Log.i(manager.getTag(), "adLoadPlayManagerData.getPlaySucceedTimes() =" + thisPlayTimes);

        //如果已经达到播放次数，则结束播放
        if (thisPlayTimes >= limitPlayTimes) {
            Log.i(manager.getTag(), "thisPlayTimes has exceed limitPlayTimes" + " and stop play next,and play end");
            // notifyPlayEnd and playThisAndPlayNextAction are alternatives; exactly one of them
            // runs on each close.
            manager.notifyPlayEnd(callback, loadPlayData);
        } else {
            Log.i(manager.getTag(), "thisPlayTimes does not  exceed limitPlayTimes" + "and will  play next");
            manager.playThisAndPlayNextAction(loadPlayData, limitPlayTimes, callback);
        }

        //下面是否要重新加载自身的控制
        if (adConfiguration.reloadSelfOnClose) {
            Log.i(manager.getTag(), adConfiguration.adName + "_Ad closed, to reload self ");
            // The reload and preload steps run after the end-or-next decision, whichever way it
            // went.
            manager.loadOneAd(adInstance);
        } else {
            Log.i(manager.getTag(), adConfiguration.adName + "_Ad closed, do not to reload self ");
        }

        //自己播放完后，这时判断是否需要主动去加载下一个可播放的广告。
        AdInstanceService adInstanceServiceNext = (AdInstanceService) playQueue.peek();
        // The head is peeked, not taken, and an empty queue skips the preload whatever
        // preloadNextOnClose says.
        if (adInstanceServiceNext != null) {
            if (adConfiguration.preloadNextOnClose) {
                Log.i(manager.getTag(), adConfiguration.adName + "_Ad closed, to preload next ");
                // preloadNextOnClose is read from the closing ad's configuration, not from the
                // next ad's.
                manager.loadOneAd(adInstanceServiceNext);
            } else {
                Log.i(manager.getTag(), adConfiguration.adName + "_ Ad closed, do not to preload next ");
            }
        }

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            // Listeners hear about the close only after the chain, reload and preload steps above
            // have been issued.
            adConfiguration.adPlayListener.onAdClosed(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdClosed(adConfiguration);
        }
    }

    @Override
    public void onAdEnded(AdConfiguration adConfiguration) {
        super.onAdEnded(adConfiguration);
        Log.i(manager.getTag(), "onAdEnded___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdEnded(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdEnded(adConfiguration);
        }
    }

    @Override
    public void onAdOpened(AdConfiguration adConfiguration) {
        super.onAdOpened(adConfiguration);

        Log.i(manager.getTag(), "onAdOpened___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdOpened(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdOpened(adConfiguration);
        }
    }

    @Override
    public void onAdPlayError(AdError error) {
        super.onAdPlayError(error);

        Log.i(manager.getTag(), "onAdPlayError___" + error.getAd().adName + " _" + error.toString());

        //自己播放失败，那播放下一个
        Log.i(manager.getTag(), error.getAd().adName + "_Ad PlayError and Play next");
        // An error does not raise the play count, so a failed ad does not use up one of the
        // limitPlayTimes plays; the chain moves to the next entry instead.
        manager.playThisAndPlayNextAction(loadPlayData, limitPlayTimes, callback);

        //触发ad接口中的回调
        if (adInstance.getAdInstanceConfiguration().adPlayListener != null) {
            // The per-ad listener comes from adInstance's configuration, since the event carries
            // only an AdError.
            adInstance.getAdInstanceConfiguration().adPlayListener.onAdPlayError(error);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdPlayError(error);
        }
    }

    @Override
    public void onAdPlayStart(AdConfiguration adConfiguration) {
        super.onAdPlayStart(adConfiguration);

        Log.i(manager.getTag(), "onAdPlayStart___" + adConfiguration.adName);

        //如果自己播放时，这里则立刻去播放下一个。需要在这里判断是否要停止播放的其他的逻辑
        //先确认下一个是否存在
        AdInstanceService nextAd = (AdInstanceService) playQueue.peek();

        // When the queue is empty, nothing is preloaded and only the callbacks below run.
        if (nextAd != null) {
            // If the manager reports this instance as intercepted, the head is not preloaded while
            // it plays.
            if (!manager.isIntercepted(adInstance)) {
                Log.i(manager.getTag(), adInstance.getAdInstanceConfiguration().adName + " is not be intercepted");

                // 	是否可以播放下一个的条件：判断是否已经规定的播放次数
                if (loadPlayData.getPlaySucceedTimes() < limitPlayTimes) {
                    // The test is strictly less-than: with limitPlayTimes 3 and 2 counted closes
                    // the head is still preloaded, but at 3 it is not.
                    Log.i(manager.getTag(), "this PlayTimes does not  exceed limitPlayTimes" + " and deal specialPreloadNextAd");

                    // The head is only loaded, playTarget ms from now; it plays when the chain
                    // reaches it, so the limit still counts each play on its close.
                    manager.preloadNext(adConfiguration.playTarget, nextAd);
                }
            }
        }

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            // The listeners hear about the start after the next ad's preload has been set.
            adConfiguration.adPlayListener.onAdPlayStart(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdPlayStart(adConfiguration);
        }
    }

    @Override
    public void onAdPlaySucceeded(AdConfiguration adConfiguration) {
        super.onAdPlaySucceeded(adConfiguration);

        Log.i(manager.getTag(), "onAdPlaySucceeded___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdPlaySucceeded(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdPlaySucceeded(adConfiguration);
        }
    }
}
