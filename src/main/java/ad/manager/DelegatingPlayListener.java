/*
 * Relays each ad play event to up to three receivers in a fixed order: the listener in the ad's
 * own configuration, the manager's playListener, then an optional next listener. Because the next
 * listener can be another relay, these listeners can be stacked into a chain. Each handler first
 * runs the adapter's base method and logs under the manager's tag. Only the close event does more
 * than forward. It first hands the instance to the manager and raises the manager's shared
 * play-success count, so that count is already updated when any receiver hears about the close.
 */
package ad.manager;

import android.util.Log;

import ad.base.AdPlayListenerAdapter;
import ad.callback.AdInstanceService;
import ad.error.AdError;
import ad.config.AdConfiguration;

/**
 * 这个链条主要是向对应的 实现接口触发回调
 */
class DelegatingPlayListener extends AdPlayListenerAdapter {

    /**
     * Supplies the log tag, the manager-wide playListener and, on close, the counter that gets
     * raised.
     */
    private final BaseAdManager manager;
    /**
     * The instance whose playback this relay watches; for errors its configuration supplies the
     * per-ad listener, because an error event is passed an AdError and not a configuration.
     */
    private final AdInstanceService adInstance;
    /**
     * Hears each event last; may be null, in which case relaying stops after the manager's
     * listener.
     */
    private final AdPlayListenerAdapter nextListener;

    DelegatingPlayListener(BaseAdManager manager,
                           AdInstanceService adInstance,
                           AdPlayListenerAdapter nextListener
    ) {
        this.manager = manager;
        this.adInstance = adInstance;
        this.nextListener = nextListener;
    }

    @Override
    public void onAdClick(AdConfiguration adConfiguration) {
        super.onAdClick(adConfiguration);
        // adConfiguration must not be null, because its adName is read here before any null check.
        Log.i(manager.getTag(),"onAdClick___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdClick(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdClick(adConfiguration);
        }

        // The next link is called only after both listeners above, so it hears the event after the
        // per-ad and manager callbacks have run.
        if (nextListener != null) {
            nextListener.onAdClick(adConfiguration);
        }
    }

    /**
     * 广告关闭的回调，表示着播放完成，在这里做播放计数。
     *
     * @param adConfiguration 广告的配置
     */
    @Override
    public void onAdClosed(AdConfiguration adConfiguration) {
        // Before any receiver is told, the manager is handed this instance and its serviceQueues
        // play-success count goes up by one, for example from 2 to 3, whatever ad style played.
        super.onAdClosed(adConfiguration);
        Log.i(manager.getTag(),"onAdClosed___" + adConfiguration.adName);

        //当广告关闭后，则做一次计数。
        manager.onAdPlayed(adInstance);

        //和具体广告类型无关，不管什么样式播放，播放完都算一次
        manager.serviceQueues.setPlaySucceedTimes(manager.serviceQueues.getPlaySucceedTimes() + 1);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdClosed(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdClosed(adConfiguration);
        }

        if (nextListener != null) {
            nextListener.onAdClosed(adConfiguration);
        }
    }

    @Override
    public void onAdEnded(AdConfiguration adConfiguration) {
        super.onAdEnded(adConfiguration);
        Log.i(manager.getTag(),"onAdEnded___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdEnded(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdEnded(adConfiguration);
        }

        if (nextListener != null) {
            nextListener.onAdEnded(adConfiguration);
        }
    }

    @Override
    public void onAdOpened(AdConfiguration adConfiguration) {
        super.onAdOpened(adConfiguration);

        Log.i(manager.getTag(),"onAdOpened___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdOpened(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdOpened(adConfiguration);
        }

        if (nextListener != null) {
            nextListener.onAdOpened(adConfiguration);
        }
    }

    @Override
    public void onAdPlayError(AdError error) {
        super.onAdPlayError(error);
        // The error must carry an ad, since error.getAd().adName is logged before any listener is
        // checked.
        Log.i(manager.getTag(),"onAdPlayError___" + error.getAd().adName + " _" + error.toString());

        //触发ad接口中的回调
        if (adInstance.getAdInstanceConfiguration().adPlayListener != null) {
            // The per-ad listener is looked up through adInstance, not through error.getAd().
            adInstance.getAdInstanceConfiguration().adPlayListener.onAdPlayError(error);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdPlayError(error);
        }

        if (nextListener != null) {
            nextListener.onAdPlayError(error);
        }
    }

    @Override
    public void onAdPlayStart(AdConfiguration adConfiguration) {
        super.onAdPlayStart(adConfiguration);

        Log.i(manager.getTag(),"onAdPlayStart___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdPlayStart(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdPlayStart(adConfiguration);
        }

        if (nextListener != null) {
            nextListener.onAdPlayStart(adConfiguration);
        }
    }

    @Override
    public void onAdPlaySucceeded(AdConfiguration adConfiguration) {
        super.onAdPlaySucceeded(adConfiguration);

        Log.i(manager.getTag(),"onAdPlaySucceeded___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adPlayListener != null) {
            adConfiguration.adPlayListener.onAdPlaySucceeded(adConfiguration);
        }

        //触发总控接口中的回调
        if (manager.playListener != null) {
            manager.playListener.onAdPlaySucceeded(adConfiguration);
        }

        if (nextListener != null) {
            nextListener.onAdPlaySucceeded(adConfiguration);
        }
    }
}
