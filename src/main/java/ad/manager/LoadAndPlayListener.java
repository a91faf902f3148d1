/*
 * Play listener for one step of a load-one-play-one run. When the ad closes, it either ends the
 * run or starts the next step; a play error always ends the run. On close, it compares the
 * play-success count in loadPlayData with limitPlayTimes. For example, with a limit of 3, a count
 * of 3 calls notifyPlayEnd, while a count of 2 calls loadOneAndPlayOneAction again with the same
 * data, callback and list.
 */
package ad.manager;

import ad.base.AdPlayListenerAdapter;
import ad.callback.AdInstanceService;
import ad.config.AdConfiguration;
import ad.error.AdError;
import ad.listener.AdQueueCallback;
import ad.manager.data.AdLoadPlayData;
import android.util.Log;

import java.util.List;

class LoadAndPlayListener extends AdPlayListenerAdapter {

    final BaseAdManager proxyManager;
    final AdInstanceService adInstance;
    final AdQueueCallback callback;
    final AdLoadPlayData loadPlayData;
    final int limitPlayTimes;
    final List list;

    LoadAndPlayListener(BaseAdManager proxyManager, AdInstanceService adInstanceService,
                        AdQueueCallback callback, AdLoadPlayData loadPlayData, int limitPlayTimes, List list) {
        this.proxyManager = proxyManager;
        this.adInstance = adInstanceService;
        this.callback = callback;
        this.loadPlayData = loadPlayData;
        this.limitPlayTimes = limitPlayTimes;
        this.list = list;
    }

    @Override
    public void onAdClosed(AdConfiguration adConfiguration) {
        // Only close and play error are overridden; other play events keep the adapter's behavior.
        super.onAdClosed(adConfiguration);
        Log.i(this.proxyManager.getTag(), "loadOneAndPlayOneAction___in front of The AdLoadPlayServiceQueue has available ad_" + this.adInstance.getAdInstanceConfiguration().adProviderType + "_Play Closed");
        int playSucceedTimes = this.loadPlayData.getPlaySucceedTimes();
        Log.i(this.proxyManager.getTag(), "loadOneAndPlayOneAction___adLoadPlayManagerData.getPlaySucceedTimes() =" + playSucceedTimes);
        // The test is >=, so a limit of 0 ends the run at the first close whenever the count is
        // not negative.
        if (playSucceedTimes >= this.limitPlayTimes) {
            Log.i(this.proxyManager.getTag(), "loadOneAndPlayOneAction___this PlayTimes has exceed limitPlayTimes and  stop load next");
            this.proxyManager.notifyPlayEnd(this.callback, this.loadPlayData);
        } else {
            Log.i(this.proxyManager.getTag(), "loadOneAndPlayOneAction___this PlayTimes does not  exceed  limitPlayTimes and will  load  next");
            this.proxyManager.loadOneAndPlayOneAction(this.loadPlayData, this.limitPlayTimes, this.callback, this.list);
        }

    }


    @Override
    public void onAdPlayError(AdError error) {
        // A play error ends the run whatever the count, and no further ad is loaded from this
        // listener.
        super.onAdPlayError(error);
        Log.i(this.proxyManager.getTag(), "loadOneAndPlayOneAction___in front of The AdLoadPlayServiceQueue has available ad_" + this.adInstance.getAdInstanceConfiguration().adProviderType + "_but Play error,so stop");
        this.proxyManager.notifyPlayEnd(this.callback, this.loadPlayData);
    }


}
