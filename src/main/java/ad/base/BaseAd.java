/*
 * Manages one ad instance on top of abstract SDK hooks: it holds a configuration, tracks a status,
 * and turns each status change into listener callbacks, analytics events and a load timeout.
 * Callers first pass a context and configuration to initializeConFig, then call startLoadAD or
 * startPlayAD. Both store the listener, refuse work while a disable flag for the provider is kept
 * in preferences, and hand off to the subclass's startLoad or startPlay, turning any thrown
 * exception into a failure status. Subclasses report progress through setAdStatus, which stores
 * the status, cancels the timeout on a failed or ready load and dispatches to handleCallBack.
 */
package ad.base;

import ad.config.AdConfigKeyData;
import ad.config.AdConfiguration;
import ad.error.AdError;
import ad.error.AdLoadErrorCode;
import ad.error.AdPlayErrorCode;
import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.model.AdStatus;
import ad.util.AdAnalytics;
import ad.util.AdPreferences;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import common.util.Preconditions;

public abstract class BaseAd extends AdInstanceBase {
    /**
     * Appended to the provider type to form the preference key, so the disable flag is shared by
     * every placement of the same provider.
     */
    private static final String SP_AD_VIDEO_STATUS = "ad_video_status";
    /**
     * Filled with getAdName() and used as the failure message when the configuration, or the
     * context for a re-init, is null.
     */
    private static final String EXCEPTION_INITIAL_WITH_NULL = "%s configuration can" +
            " not be initialized with null , have you declared it in your ADManager?";
    /**
     * Changed only in setAdStatus, so every change also triggers handleCallBack.
     */
    protected AdStatus adStatus = AdStatus.AD_STATUS_UNKNOWN;
    private AdConfiguration adLoaderConfiguration;
    private AdConfigKeyData adLoaderConfigKeyData;
    /**
     * Set only after init() returns, so an init that throws leaves this false and is tried again
     * on the next checkIsInit.
     */
    private boolean isInit;
    private Object extraMessage;
    private CountDownTimer mLoadCountDownTimer;
    protected AdLoadListener mAdLoadCallbackListener;
    protected AdPlayListener mAdPlayCallbackListener;
    protected Context mContext;

    /**
     * Shared lazy-init guard for initAD and startLoadAD.
     */
    private void checkIsInit() {
        if (!isInit) {
            init();
            isInit = true;
        }
    }

    /**
     * Only one load timer exists per instance, and a fresh load restarts the countdown. The timer
     * ticks every 50 ms.
     */
    private void createAndStartCountDownTimer(long milliseconds, AdLoadListener listener) {
        Log.d(getAdName(), "createAndStartCountDownTimer_milliseconds=" + milliseconds);

        //this means never timeout!
        if (milliseconds == 0) {
            // A loadTimeout of 0 starts no timer at all.
            return;
        }

        // Cancelled before replacement so two countdowns never run for one load.
        if (mLoadCountDownTimer != null) {
            mLoadCountDownTimer.cancel();
        }

        mLoadCountDownTimer = new AdTimeoutTimer(this, milliseconds, 50, listener);
        mLoadCountDownTimer.start();
    }

    /**
     * Maps each status to at most one listener callback. With a null listener only the log line is
     * written, and statuses not listed here, such as the unknown start value, produce nothing.
     */
    private void handleCallBack(AdStatus adStatus, Object extraMessage) {
        if (adStatus == AdStatus.AD_STATUS_LOAD_NOT_INIT) {
            Log.i(getAdName(), getAdName() + "_load,is not init");
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_IS_NOT_INIT.getCode(),
                        AdLoadErrorCode.AD_IS_NOT_INIT.getMessage(),
                        getAdInstanceConfiguration(), extraMessage));
            }
            return;
        } else if (adStatus == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(getAdName(), getAdName() + "_load, is loading");
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_IS_LOADING.getCode(),
                        AdLoadErrorCode.AD_IS_LOADING.getMessage(),
                        getAdInstanceConfiguration(), extraMessage));
            }
            return;
        } else if (adStatus == AdStatus.AD_STATUS_LOAD_START) {
            Log.i(getAdName(), getAdName() + "_load, load start");
            // Runs even when no load listener is set, before onAdLoadStart, so the timeout is
            // armed whenever a load starts.
            createAndStartCountDownTimer(getAdInstanceConfiguration().loadTimeout, mAdLoadCallbackListener);
            if (mAdLoadCallbackListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_start");
                mAdLoadCallbackListener.onAdLoadStart(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_LOAD_FAIL) {
            Log.i(getAdName(), getAdName() + "_load, load fail");
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_FAILED.getCode(),
                        AdLoadErrorCode.AD_LOAD_FAILED.getMessage(),
                        getAdInstanceConfiguration(), extraMessage));
            }
            return;
        } else if (adStatus == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(getAdName(), getAdName() + "_load, load ready");
            if (mAdLoadCallbackListener != null) {
                // The extra message picks between two analytics event names. Either way the
                // listener gets the same onAdLoadSucceeded call.
                if (AdInstanceBase.AD_CALL_BACK_LOAD_READY.equals(extraMessage)) {
                    AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_succeed_ad_call_back");
                } else {
                    AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_succeed");
                }
                mAdLoadCallbackListener.onAdLoadSucceeded(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_NOT_INIT) {
            Log.i(getAdName(), getAdName() + "_play, not init");
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_IS_NOT_INIT.getCode(),
                        AdPlayErrorCode.AD_IS_NOT_INIT.getMessage(),
                        getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_IS_NOT_READY) {
            Log.i(getAdName(), getAdName() + "_play, not ready");
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_DO_NOT_LOADED.getCode(),
                        AdPlayErrorCode.AD_DO_NOT_LOADED.getMessage(),
                        getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_PLAY_ERROR) {
            Log.i(getAdName(), getAdName() + "_play, paly error");
            if (mAdPlayCallbackListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_error");
                mAdPlayCallbackListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_FAILED.getCode(),
                        AdPlayErrorCode.AD_PLAY_FAILED.getMessage(),
                        getAdInstanceConfiguration(), extraMessage));
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_START) {
            Log.i(getAdName(), getAdName() + "_play, play start");
            if (mAdPlayCallbackListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_start");
                mAdPlayCallbackListener.onAdPlayStart(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_IS_PLAYING) {
            Log.i(getAdName(), getAdName() + "_play, is playing");
            if (mAdPlayCallbackListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_succeed");
                mAdPlayCallbackListener.onAdPlaySucceeded(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_CLOSED) {
            Log.i(getAdName(), getAdName() + "_play, closed");
            if (mAdPlayCallbackListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_closed");
                mAdPlayCallbackListener.onAdClosed(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_PLAY_COMPLETE) {
            Log.i(getAdName(), getAdName() + "_play, complete");
            if (mAdPlayCallbackListener != null) {
                AdAnalytics.getInstance().logEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_complete");
                mAdPlayCallbackListener.onAdEnded(getAdInstanceConfiguration());
            }
        } else if (adStatus == AdStatus.AD_STATUS_CLICK_AD) {
            Log.i(getAdName(), getAdName() + "_click, complete");
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdClick(getAdInstanceConfiguration());
            }
        }
    }

    /**
     * Used as the log tag and inside log and error messages.
     */
    protected abstract String getAdName();

    @Override
    public void destroyADInstance() {
        // Cancelled first so the timer cannot fire against an instance whose configuration is
        // already cleared.
        if (mLoadCountDownTimer != null) {
            mLoadCountDownTimer.cancel();
            mLoadCountDownTimer = null;
        }

        // mContext is kept, so reInitializeConFig can later restore a configuration.
        adLoaderConfiguration = null;
        adLoaderConfigKeyData = null;

        // Runs last, so the subclass sees a null configuration inside destroyInstance.
        destroyInstance();
    }

    @Override
    public AdConfigKeyData getAdInstanceConfigKeyData() {
        return adLoaderConfigKeyData;
    }

    @Override
    public AdConfiguration getAdInstanceConfiguration() {
        return adLoaderConfiguration;
    }

    @Override
    public AdStatus getAdStatus() {
        return adStatus;
    }

    @Override
    public void initAD() {
        // With delayInitUntilLoad set, init is deferred until the first startLoadAD, which calls
        // checkIsInit itself.
        if (getAdInstanceConfiguration().delayInitUntilLoad) {
            if (!isInit) {
                Log.i(getAdName(), getAdName() + " isDelayInitUntilLoad=true, so delay initAD");
            } else {
                Log.i(getAdName(), getAdName() + " isDelayInitUntilLoad=true, has initialized");
            }
        } else {
            Log.i(getAdName(), getAdName() + " initAD");
            checkIsInit();
        }
    }

    @Override
    public void initializeConFig(final Context context, final AdConfiguration adConfigData) {
        Preconditions.checkNotNull(context);
        // Keeping the application context keeps the instance from holding on to a short-lived
        // Activity.
        mContext = context.getApplicationContext();
        Preconditions.checkNotNull(adConfigData, String.format(EXCEPTION_INITIAL_WITH_NULL, getAdName()));
        this.adLoaderConfiguration = adConfigData;
        // Key data pairs provider type with placement id and is rebuilt on every
        // (re)initialization.
        this.adLoaderConfigKeyData = new AdConfigKeyData(adConfigData.adProviderType, adConfigData.adPlacementId);
    }

    /**
     * Called at most once per successful run, through checkIsInit only.
     */
    protected abstract void init();

    //check ad status
    protected boolean isAdDisableStatus() {
        // Any nonzero stored int counts as disabled. saveAdDisableStatus sets this flag, and
        // nothing here clears it.
        return AdPreferences.getInt(mContext, adLoaderConfiguration.adProviderType + SP_AD_VIDEO_STATUS) != 0;
    }

    @Override
    public void reInitializeConFig(AdConfiguration config) {
        // Needs an earlier initializeConFig to have stored mContext. The new configuration then
        // replaces the old one and its key data.
        Preconditions.checkNotNull(mContext, String.format(EXCEPTION_INITIAL_WITH_NULL, getAdName()));
        initializeConFig(mContext, config);
    }

    protected void saveAdDisableStatus() {
        AdPreferences.setFlag(mContext, adLoaderConfiguration.adProviderType + SP_AD_VIDEO_STATUS);
    }

    protected void setAdStatus(AdStatus adStatus) {
        setAdStatus(adStatus, "");
    }

    @Override
    public void startLoadAD() {
        // Without a listener the status, timer and analytics bookkeeping still run, but no
        // callbacks are delivered.
        startLoadAD(null);
    }

    @Override
    public void startPlayAD() {
        startPlayAD(null);
    }

    protected void setAdStatus(AdStatus adStatus, Object extraMessage) {
        this.adStatus = adStatus;
        // A load that has ended, failed or ready, needs its timeout no more.
        if (mLoadCountDownTimer != null && (adStatus == AdStatus.AD_STATUS_LOAD_FAIL || adStatus == AdStatus.AD_STATUS_LOAD_LOAD_READY)) {
            mLoadCountDownTimer.cancel();
        }
        // The status is stored before the callback, so a listener that reads getAdStatus sees the
        // new value.
        handleCallBack(adStatus, extraMessage);
    }

    @Override
    public void startLoadAD(AdLoadListener listener) {

        // Replaces any earlier load listener, which receives no further callbacks, including a
        // late timeout or result.
        mAdLoadCallbackListener = listener;

        // Init happens before the disable check, so even a disabled ad gets initialized on its
        // first load.
        checkIsInit();

        if (isAdDisableStatus()) {
            // A disabled ad reports an ordinary load failure, carrying this text as the extra
            // message.
            setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL, "this ad is disable,did not load");
            return;
        }

        try {
            // Any exception from the subclass becomes LOAD_FAIL with a fixed message. Its own text
            // is only logged.
            startLoad();
        } catch (Exception e) {
            Log.i(getAdName(), "load exception_" + e.getMessage());
            setAdStatus(AdStatus.AD_STATUS_LOAD_FAIL, "ad load exception");
        }
    }

    @Override
    public void startPlayAD(AdPlayListener listener) {
        // Unlike loading, playing never calls checkIsInit. An uninitialized state must be reported
        // by the subclass.
        mAdPlayCallbackListener = listener;
        if (isAdDisableStatus()) {
            setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR, "this ad is disable,did not play");
            return;
        }
        try {
            // Exceptions here become PLAY_PLAY_ERROR, which also logs the play-error analytics
            // event when a listener is set.
            startPlay();
        } catch (Exception e) {
            Log.i(getAdName(), "play exception_" + e.getMessage());
            setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR, "ad play exception");
        }
    }

    /**
     * Subclasses report the outcome through setAdStatus. READY or FAIL stops the timeout.
     */
    protected abstract void startLoad();

    protected abstract void startPlay();

    /**
     * A no-op at this level. Subclasses may override it.
     */
    @Override
    public void finishPlayAD() {

    }

    /**
     * Hook for releasing SDK resources, called at the end of destroyADInstance.
     */
    protected abstract void destroyInstance();

}
