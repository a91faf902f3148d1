/*
 * Contract each ad instance implements so the managers can initialize, load, play and release it,
 * and read its configuration, key and current status.
 */
package ad.callback;

import ad.config.AdConfigKeyData;
import ad.config.AdConfiguration;
import ad.model.AdStatus;
import android.content.Context;

/**
 * <p> 作用 : 广告业务二次封装的接口  </p> <br>
 */
public interface AdInstanceService {

    void initAD();

    /**
     * 开始加载广告
     */
    void startLoadAD(AdLoadListener adLoadListener);

    /**
     * 开始播放广告
     */
    void startPlayAD(AdPlayListener adPlayListener);

    /**
     * 释放资源
     */
    void destroyADInstance();

    AdConfiguration getAdInstanceConfiguration();

    /**
     * AdLoadPlayAction uses this key to find the instance's deal state in AdLoadPlayData.
     */
    AdConfigKeyData getAdInstanceConfigKeyData();

    AdStatus getAdStatus();

    void initializeConFig(Context context, final AdConfiguration adInstanceConfiguration);
}
