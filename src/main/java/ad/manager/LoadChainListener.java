/*
 * Drives a load chain. When one ad's load ends, successfully or not, it decides once per ad
 * whether to load the next entry and, on error, whether to reload this ad. It then forwards the
 * event to the per-ad adLoadListener and the manager's adListener. The once-only guard is the deal
 * state stored in loadPlayData under the instance's config key: the first end event sets its
 * nextDealt flag, so a later event for that key only forwards callbacks. Successful loads raise
 * loadPlayData's success count, which stops the chain once it reaches limitLoadNumber.
 */
package ad.manager;

import android.util.Log;

import ad.base.AdLoadListenerAdapter;
import ad.callback.AdInstanceService;
import ad.error.AdError;
import ad.config.AdConfiguration;
import ad.manager.data.AdLoadPlayData;
import ad.listener.AdQueueCallback;

/**
 * 用于控制加载链条：加载结束后，决定是否重新加载自身和加载下一个。
 */
class LoadChainListener extends AdLoadListenerAdapter {

    private final BaseAdManager manager;
    /**
     * Holds the load success count and the deal states keyed by each instance's config key data;
     * it is handed back to the manager when the chain continues.
     */
    private final AdLoadPlayData loadPlayData;
    private final AdInstanceService adInstance;
    /**
     * Success count at which onAdLoadSucceeded stops continuing the chain.
     */
    private final int limitLoadNumber;
    /**
     * Passed on unchanged to loadThisAndLoadNextAction, so the continued chain keeps the same
     * callback.
     */
    private final AdQueueCallback callback;

    LoadChainListener(BaseAdManager manager, AdLoadPlayData loadPlayData, AdInstanceService adInstance, int limitLoadNumber, AdQueueCallback callback) {
        this.manager = manager;
        this.loadPlayData = loadPlayData;
        this.adInstance = adInstance;
        this.limitLoadNumber = limitLoadNumber;
        this.callback = callback;
    }

    @Override
    public void onAdLoadError(AdError error) {
        super.onAdLoadError(error);
        Log.i(manager.getTag(), "onAdLoadError___" + error.getAd().adName + " _" + error.toString());

        // With no deal state stored for this key, no chain step is taken; the callbacks below
        // still run.
        if (loadPlayData.getDealStates().get(adInstance.getAdInstanceConfigKeyData()) != null) {

            if (loadPlayData.getDealStates().get(adInstance.getAdInstanceConfigKeyData()).isNextDealt()) {
                Log.i(manager.getTag(), error.getAd().adName + "_Ad has dealed next ad ,so do nothing");
            } else {
                // The flag is set before the reload and next-load calls, so a second error or
                // success event for the same key cannot continue the chain twice.
                loadPlayData.getDealStates().get(adInstance.getAdInstanceConfigKeyData()).setNextDealt(true);

                //重新加载的情况
                if (adInstance.getAdInstanceConfiguration().reloadOnLoadError) {
                    //如果广告配置表示需要，则重新加载一遍。
                    Log.i(manager.getTag(), error.getAd().adName + "_Ad Load Error and load self");
                    // The reload goes through loadOneAd for this instance alone and does not
                    // replace the next-load step below, which runs whether or not
                    // reloadOnLoadError is set.
                    manager.loadOneAd(adInstance);
                } else {
                    Log.i(manager.getTag(), error.getAd().adName + "_Ad Load Error and do not load self");
                }

                Log.i(manager.getTag(), error.getAd().adName + "_Ad Load Error and load next");
                // An error does not check limitLoadNumber, since it added no success; the chain
                // moves on whatever the count.
                manager.loadThisAndLoadNextAction(loadPlayData, limitLoadNumber, callback);

            }
        }

        //触发ad接口中的回调
        if (adInstance.getAdInstanceConfiguration().adLoadListener != null) {
            // Here the per-ad listener is read from adInstance's configuration rather than from
            // the error.
            adInstance.getAdInstanceConfiguration().adLoadListener.onAdLoadError(error);
        }
        //触发总控接口中的回调
        if (manager.adListener != null) {
            manager.adListener.onAdLoadError(error);
        }
    }

    @Override
    public void onAdLoadReceived(AdConfiguration adConfiguration) {
        super.onAdLoadReceived(adConfiguration);
        Log.i(manager.getTag(), "onAdLoadReceived__" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadReceived(adConfiguration);
        }
        //触发总控接口中的回调
        if (manager.adListener != null) {
            manager.adListener.onAdLoadReceived(adConfiguration);
        }
    }

    @Override
    public void onAdLoadStart(AdConfiguration adConfiguration) {
        super.onAdLoadStart(adConfiguration);
        Log.i(manager.getTag(), "onAdLoadStart___" + adConfiguration.adName);

        //触发ad接口中的回调
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadStart(adConfiguration);
        }
        //触发总控接口中的回调
        if (manager.adListener != null) {
            manager.adListener.onAdLoadStart(adConfiguration);
        }
    }

    /**
     * 加载完后，需要加载下一次。需要考虑条件是否满足，需要做一些行为。
     * 需要检测是否已经有处理过，重复处理会导致错乱。
     *
     * @param adConfiguration 广告的配置
     */
    @Override
    public void onAdLoadSucceeded(AdConfiguration adConfiguration) {
        super.onAdLoadSucceeded(adConfiguration);
        // The success count is raised before the dealt check, so a duplicate success event for the
        // same key still counts.
        Log.i(manager.getTag(), "onAdLoadSucceeded___" + adConfiguration.adName);

        //给成功加载计数
        loadPlayData.setLoadSucceedTimes(loadPlayData.getLoadSucceedTimes() + 1);

        if (loadPlayData.getDealStates().get(adInstance.getAdInstanceConfigKeyData()) != null) {

            if (loadPlayData.getDealStates().get(adInstance.getAdInstanceConfigKeyData()).isNextDealt()) {
                Log.i(manager.getTag(), adConfiguration.adName + "_Ad has dealed next ad ,so do nothing");
            } else {
                loadPlayData.getDealStates().get(adInstance.getAdInstanceConfigKeyData()).setNextDealt(true);

                //是否可以加载下一个的条件：判断是否已经规定的加载次数
                int thisLoadTimes = loadPlayData.getLoadSucceedTimes();
                Log.i(manager.getTag(), "adLoadPlayManagerData.getLoadSucceedTimes() =" + thisLoadTimes);

                // Example: with limitLoadNumber 3, the third success makes thisLoadTimes 3 and
                // stops the chain, while the second (2) continues it.
                if (thisLoadTimes >= limitLoadNumber) {
                    Log.i(manager.getTag(), "this Load Times has exceed limitLoadNumber" + " and stop load next");
                } else {
                    Log.i(manager.getTag(), "this Load Times does not  exceed limitLoadNumber" + " and will load next");

                    manager.loadThisAndLoadNextAction(loadPlayData, limitLoadNumber, callback);
                }
            }
        }

        //触发ad接口中的回调
        if (adConfiguration.adLoadListener != null) {
            adConfiguration.adLoadListener.onAdLoadSucceeded(adConfiguration);
        }
        //触发总控接口中的回调
        if (manager.adListener != null) {
            manager.adListener.onAdLoadSucceeded(adConfiguration);
        }
    }
}
