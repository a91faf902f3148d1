/*
 * Base for one ad provider's loader: it holds the configuration, a single status and the current
 * load and play listeners, and turns status changes into logs, analytics events and listener
 * callbacks. Callers run initializeConFig first, then optionally initAD, then startLoadAD and
 * startPlayAD. Subclasses do the provider work in init, startLoad and startPlay and report
 * progress through setAdStatus. A load-start status arms a timeout timer, which a later load-ready
 * or load-fail status cancels. A per-provider disable flag kept in preferences makes loads and
 * plays fail at once.
 */
package ad.base;

import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.config.AdConfigKeyData;
import ad.config.AdConfiguration;
import ad.error.AdError;
import ad.error.AdLoadErrorCode;
import ad.error.AdPlayErrorCode;
import ad.model.AdStatus;
import ad.util.AdAnalytics;
import ad.util.AdPreferences;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import common.util.Preconditions;

public abstract class AdLoaderBase extends AdInstanceBase {
    protected Context mContext;
    /**
     * A load-start status arms this timer; a load-fail or load-ready status or destroyADInstance
     * cancels it. At most one is kept, because starting a new one cancels the old.
     */
    private CountDownTimer mLoadCountDownTimer;
    /**
     * Last status passed to setAdStatus, read by the timeout timer and by callers; it stays
     * unknown until a subclass reports progress.
     */
    protected AdStatus adStatus = AdStatus.AD_STATUS_UNKNOWN;
    protected AdLoadListener mAdLoadCallbackListener;
    protected AdPlayListener mAdPlayCallbackListener;
    private AdConfiguration adLoaderConfiguration;
    private AdConfigKeyData adLoaderConfigKeyData;
    private static final String EXCEPTION_INITIAL_WITH_NULL = "%s configuration can not be initialized with null , have you declared it in your ADManager?";
    /**
     * Makes init run at most once per instance. destroyADInstance leaves it set, so a reconfigured
     * instance does not run init again.
     */
    private boolean isInit;
    /**
     * Suffix of the preferences key for the disable flag; the provider type is prefixed to it,
     * giving one flag per provider type.
     */
    private static final String SP_AD_INTERSTITIAL_STATUS = "ad_interstitial_status";


    @Override public AdConfiguration getAdInstanceConfiguration() {
        return adLoaderConfiguration;
    }

    @Override public AdConfigKeyData getAdInstanceConfigKeyData() {
        return adLoaderConfigKeyData;
    }

    @Override public AdStatus getAdStatus() {
        return adStatus;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Cancels the timer first so no timeout error reaches a listener after teardown, then drops
     * the configuration. mContext is kept, so reInitializeConFig can set a new configuration
     * before reuse; the disable check and the callbacks both read it.
     */
    @Override public void destroyADInstance() {
        if (null != mLoadCountDownTimer) {
            mLoadCountDownTimer.cancel();
            mLoadCountDownTimer = null;
        }
        adLoaderConfiguration = null;
        adLoaderConfigKeyData = null;
        destroyInstance();
    }

    /**
     * Checks the context before dereferencing it and keeps its application context, then rejects a
     * null configuration with a message naming this ad. The key data is rebuilt from each new
     * configuration.
     */
    @Override public void initializeConFig(Context context, AdConfiguration configuration) {
        Preconditions.checkNotNull(context);
        mContext = context.getApplicationContext();
        Preconditions.checkNotNull(configuration, String.format(EXCEPTION_INITIAL_WITH_NULL, getAdName()));
        adLoaderConfiguration = configuration;
        adLoaderConfigKeyData = new AdConfigKeyData(configuration.adProviderType, configuration.adPlacementId);
    }

    /**
     * Needs an earlier initializeConFig to have set mContext. It reuses that context and otherwise
     * acts like initializeConFig, without resetting the init flag.
     */
    @Override public void reInitializeConFig(AdConfiguration configuration) {
        Preconditions.checkNotNull(mContext, String.format(EXCEPTION_INITIAL_WITH_NULL, getAdName()));
        initializeConFig(mContext, configuration);
    }

    /**
     * Requires a configuration to be set. With delayInitUntilLoad false, init runs here once; with
     * it true, this only logs, and init is left to the checkIsInit call in startLoadAD.
     */
    @Override public void initAD() {
        if (!getAdInstanceConfiguration().delayInitUntilLoad) {
            checkIsInit();
        } else {
            if (!isInit) {
                Log.i(getAdName(), getAdName() + " isDelayInitUntilLoad=true, so delay initAD");
            } else {
                Log.i(getAdName(), getAdName() + " isDelayInitUntilLoad=true, has initialized");
            }
        }
    }

    /**
     * The flag is set only after init returns, so an init that throws is tried again on the next
     * call.
     */
    private void checkIsInit() {
        if (!isInit) {
            init();
            isInit = true;
        } else {
            Log.i(getAdName(), getAdName() + " has  been initialized");
        }
    }

    @Override public void startLoadAD() {
        startLoadAD(null);
    }

    @Override public void startPlayAD() {
        startPlayAD(null);
    }

    /**
     * The empty extra message matters for load-ready: handleCallBack calls toString on it, and an
     * empty string does not equal the callback marker, so the plain success event is logged.
     */
    protected void setAdStatus(AdStatus adStatus) {
        setAdStatus(adStatus, "");
    }

    /**
     * Stores the status before dispatch, so a listener or the timeout timer reading getAdStatus
     * sees the new value.
     */
    protected void setAdStatus(AdStatus adStatus, Object extraMessage) {
        this.adStatus = adStatus;
        // A load that has ended, failed or ready, needs its timeout no more.
        if (mLoadCountDownTimer != null && (adStatus == AdStatus.AD_STATUS_LOAD_FAIL || adStatus == AdStatus.AD_STATUS_LOAD_LOAD_READY)) {
            mLoadCountDownTimer.cancel();
        }
        handleCallBack(adStatus, extraMessage);
    }

    /**
     * Initializes on first use, whatever the delay setting. It then fails at once when disabled,
     * or calls startLoad; any exception from startLoad becomes a load-fail status, which reaches
     * the listener as an AD_LOAD_FAILED error.
     */
    @Override public void startLoadAD(AdLoadListener adLoadListener) {
        mAdLoadCallbackListener = adLoadListener;
        checkIsInit();
        if (isAdDisableStatus()) {
            setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL, "this ad is disable,did not load");
        } else {
            try {
                startLoad();
            } catch (Exception ex) {
                Log.i(getAdName(), "load exception_" + ex.getMessage());
                setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL, "ad load exception");
            }
        }
    }

    /**
     * Unlike loading, does not run init. A disabled instance and an exception from startPlay both
     * become a play-error status, reported as AD_PLAY_FAILED with a message telling the two apart.
     */
    @Override public void startPlayAD(AdPlayListener adPlayListener) {
        mAdPlayCallbackListener = adPlayListener;
        if (isAdDisableStatus()) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR, "this ad is disable,did not play");
        } else {
            try {
                startPlay();
            } catch (Exception ex) {
                Log.i(getAdName(), "play exception_" + ex.getMessage());
                setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR, "ad play exception");
            }
        }
    }

    @Override public void finishPlayAD() {

    }

    protected abstract String getAdName();

    /**
     * 实例初始化方法，只在首次初始化时执行
     */
    protected abstract void init();

    /**
     * The load timeout is armed only when this reports AD_STATUS_LOAD_START through setAdStatus,
     * and it ends on a load-ready or load-fail status.
     */
    protected abstract void startLoad();

    protected abstract void startPlay();

    /**
     * 实例销毁方法
     */
    protected abstract void destroyInstance();

    /**
     * 设置计时
     *
     * @param timeout  计时长
     * @param listener 监听
     */
    private void createAndStartCountDownTimer(long timeout, AdLoadListener listener) {
        //Timeout =0 means timeout is not enabled
        if (timeout == 0) {
            return;
        }

        // Cancels any timer left from an earlier load start, so two timers cannot both report a
        // timeout.
        if (mLoadCountDownTimer != null) {
            mLoadCountDownTimer.cancel();
        }
        // For a loadTimeout of 5000, onFinish runs about 5 seconds later unless a load-ready or
        // load-fail status cancels it. The 50 ms tick interval has no effect because onTick is
        // empty.
        mLoadCountDownTimer = new LoadTimeoutTimer(this, timeout, 50, listener);
        mLoadCountDownTimer.start();
    }

    /**
     * 消息处理
     */
    private void handleCallBack(AdStatus adStatus, Object extraMessage) {
        // Each branch logs, then calls the matching listener only if one is set. Analytics events
        // are logged inside that check, so none are sent without a listener. Statuses with no
        // branch, such as the initial unknown, are only stored.
        if (adStatus == AdStatus.AD_STATUS_LOAD_NOT_INIT) {
            Log.i(getAdName(), getAdName() + "_load,is not init");
            if (null != mAdLoadCallbackListener) {
                mAdLoadCallbackListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_IS_NOT_INIT.getCode(), AdLoadErrorCode.AD_IS_NOT_INIT.getMessage(), getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(getAdName(), getAdName() + "_load, is loading");
            if (null != mAdLoadCallbackListener) {
                mAdLoadCallbackListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_IS_LOADING.getCode(), AdLoadErrorCode.AD_IS_LOADING.getMessage(), getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_LOAD_START) {
            Log.i(getAdName(), getAdName() + "_load, load start");
            //通过超时时间 作为判断是否请求超时计时器
            createAndStartCountDownTimer(getAdInstanceConfiguration().loadTimeout, mAdLoadCallbackListener);
            // The timer is created even with no listener; its finish then does nothing.
            if (null != mAdLoadCallbackListener) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_start");
                mAdLoadCallbackListener.onAdLoadStart(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_LOAD_FAIL) {
            Log.i(getAdName(), getAdName() + "_load, load fail");
            if (null != mAdLoadCallbackListener) {
                mAdLoadCallbackListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_FAILED.getCode(), AdLoadErrorCode.AD_LOAD_FAILED.getMessage(), getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(getAdName(), getAdName() + "_load, load ready");
            // extraMessage must be non-null here. Text equal to the AD_CALL_BACK_LOAD_READY marker
            // logs the callback success event; anything else logs the plain one.
            if (null != mAdLoadCallbackListener) {
                //analytics
                if (AD_CALL_BACK_LOAD_READY.equals(extraMessage.toString())) {
                    AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_succeed_ad_call_back");
                } else {
                    AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_succeed");
                }

                mAdLoadCallbackListener.onAdLoadSucceeded(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_NOT_INIT) {
            Log.i(getAdName(), getAdName() + "_play, not init");
            if (null != mAdPlayCallbackListener) {
                mAdPlayCallbackListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_IS_NOT_INIT.getCode(), AdPlayErrorCode.AD_IS_NOT_INIT.getMessage(), getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_IS_NOT_READY) {
            Log.i(getAdName(), getAdName() + "_play, not ready");
            if (null != mAdPlayCallbackListener) {
                mAdPlayCallbackListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_DO_NOT_LOADED.getCode(), AdPlayErrorCode.AD_DO_NOT_LOADED.getMessage(), getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_PLAY_ERROR) {
            Log.i(getAdName(), getAdName() + "_play, paly error");
            if (null != mAdPlayCallbackListener) {
                //analytics
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_error");

                mAdPlayCallbackListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_FAILED.getCode(), AdPlayErrorCode.AD_PLAY_FAILED.getMessage(), getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_START) {
            Log.i(getAdName(), getAdName() + "_play, play start");
            if (null != mAdPlayCallbackListener) {
                //analytics
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_start");

                mAdPlayCallbackListener.onAdPlayStart(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_IS_PLAYING) {
            Log.i(getAdName(), getAdName() + "_play, is playing");
            if (null != mAdPlayCallbackListener) {
                //analytics
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_succeed");
                mAdPlayCallbackListener.onAdPlaySucceeded(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_CLOSED) {
            Log.i(getAdName(), getAdName() + "_play, closed");
            if (null != mAdPlayCallbackListener) {
                //analytics
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_closed");
                mAdPlayCallbackListener.onAdClosed(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_COMPLETE) {
            Log.i(getAdName(), getAdName() + "_play, complete");
            if (null != mAdPlayCallbackListener) {
                //analytics
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_complete");
                mAdPlayCallbackListener.onAdEnded(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_CLICK_AD) {
            // Clicks go to the play listener, not the load listener.
            Log.i(getAdName(), getAdName() + "_click, complete");
            if (null != mAdPlayCallbackListener) {
                mAdPlayCallbackListener.onAdClick(getAdInstanceConfiguration());
            }
        }
    }

    /**
     * Writes the flag under the per-provider key that isAdDisableStatus reads. initializeConFig
     * must have run, since both the context and the configuration are used.
     */
    protected void saveAdDisableStatus() {
        AdPreferences.setFlag(mContext, adLoaderConfiguration.adProviderType + SP_AD_INTERSTITIAL_STATUS);
    }

    /**
     * Any nonzero stored int counts as disabled, so startLoadAD and startPlayAD fail without
     * calling startLoad or startPlay.
     */
    protected boolean isAdDisableStatus() {
        return AdPreferences.getInt(mContext, adLoaderConfiguration.adProviderType + SP_AD_INTERSTITIAL_STATUS) != 0;

    }
}
