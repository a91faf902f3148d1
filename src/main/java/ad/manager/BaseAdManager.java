/*
 * Drives ad instances built from configurations through load and play chains that advance one ad
 * at a time. initialize or resetConfigurations turns each configuration into an instance from
 * AdInstanceManager, sets it up and registers it in the shared AdLoadPlayData: a map and a
 * deal-state entry keyed by provider type and placement id, plus the all, load, play and load-play
 * queues. Each chain action polls or peeks the head of its queue and skips heads that the
 * subclass's interception checks reject. Otherwise it starts a load or play with a listener object
 * that is handed this manager, the queue, the limit and the callback. When a queue is empty, the
 * optional AdQueueCallback hears load end or play end. The load-play chains first look for an ad
 * of the requested types that is already loaded, and play it ahead of the queue.
 */
package ad.manager;

import android.content.Context;
import android.util.Log;

import ad.base.AdPlayListenerAdapter;
import ad.cache.AdInstanceManager;
import ad.callback.AdInstanceService;
import ad.callback.AdLoadListener;
import ad.callback.AdPlayListener;
import ad.config.AdConfigKeyData;
import ad.config.AdConfiguration;
import ad.error.AdError;
import ad.error.AdLoadErrorCode;
import ad.error.AdPlayErrorCode;
import ad.listener.AdQueueCallback;
import ad.manager.control.AdListenerControl;
import ad.manager.control.AdLoadControl;
import ad.manager.control.AdLoadPlayControl;
import ad.manager.control.AdManagerControl;
import ad.manager.control.AdPlayControl;
import ad.manager.data.AdDealState;
import ad.manager.data.AdLoadPlayData;
import ad.model.AdStatus;
import common.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Subclasses decide which ads may load or play through the two interception checks and supply the
 * log tag. The public load and play entry points end in one of four chain actions, or in loadOneAd
 * or play.
 */
public abstract class BaseAdManager implements AdLoadControl, AdPlayControl, AdLoadPlayControl, AdListenerControl, AdManagerControl {
    /**
     * The same AdLoadPlayData object is handed to every chain action and reported to the
     * AdQueueCallback. It is package-visible, so the listener classes that are given this manager
     * can reach it.
     */
    AdLoadPlayData serviceQueues = new AdLoadPlayData();
    /**
     * Empty until initialize and null after destroyAllAds; isInited reads it to decide whether
     * initialize may run.
     */
    private List<AdConfiguration> adConfigurations = new ArrayList();
    /**
     * The application context taken in initialize and handed to each instance's initializeConFig;
     * it is null until initialize has run.
     */
    private Context context;
    /**
     * Manager-wide listeners set by initialize. On every interception they get the same error,
     * after the ad's own configuration listener has got it.
     */
    AdLoadListener  adListener;
    AdPlayListener  playListener;

    /**
     * An initialize with an empty list leaves this false, so a later initialize is still accepted.
     */
    private boolean isInited() {
        Log.i(getTag(), "isInited___Check isInited :" + "adInstancesConfigurations size =" + (this.adConfigurations == null ? 0 : this.adConfigurations.size()));
        return this.adConfigurations != null && this.adConfigurations.size() != 0;
    }


    /**
     * Consulted before every load; in the load-play chains a head is skipped if either this check
     * or isPlayIntercepted returns true.
     */
    public abstract boolean isIntercepted(AdInstanceService adInstanceService);

    /**
     * Consulted before every play and by findAvailableAd, so an intercepted ready ad is never
     * picked ahead of the queue.
     */
    public abstract boolean isPlayIntercepted(AdInstanceService adInstanceService);

    public abstract void onAdPlayed(AdInstanceService adInstanceService);


    public void onPlayProgress(long curPosition, AdInstanceService adInstanceService) {

    }

    /**
     * Called when a playing ad lets the next queued ad be preloaded. Does nothing by default;
     * subclasses may override it.
     */
    public void preloadNext(long milliseconds, AdInstanceService adInstanceService) {

    }

    /**
     * Runs the sequential load chain over the whole load queue with no type filter and no
     * callback; the limit 1073741824 is only carried on to the chain listener.
     */
    public void loadAll() {

        loadAllAdsByNumber(1073741824);
    }


    /**
     * Starts a load for every instance in the load queue at once rather than one after another.
     * The queue is iterated, not polled, so it keeps its contents, and no type filter or end
     * callback applies.
     */
    public void loadAllWithSameTime() {
        Log.i(getTag(), "loadAllWithTheSameTime___");
        updateState(0);
        for (AdInstanceService adInstanceService : this.serviceQueues.getLoadQueue()) {
            loadOneAd(adInstanceService);
        }
    }

    /**
     * Despite the name, this runs the load-one-play-one chain over the load-play queue, not the
     * play queue; compare playAllAds.
     */
    public void playAll() {
        playAll(1073741824);
    }


    /**
     * Plays straight from the play queue, one ad after another, with no load step in this class.
     */
    public void playAllAds() {
        playAllAds(1073741824);
    }


    public void playOneAndLoadNext() {
        // Routes to playOneAndLoadNext(int), which runs the play-first chain over the load-play queue.
        playOneAndLoadNext(1073741824);
    }


    /**
     * Empties the queues through AdLoadPlayData.clearAll; no instance is destroyed here, which is
     * left to destroyAllAds.
     */
    public void destroyQueues() {
        this.serviceQueues.clearAll();
    }

    /**
     * The list of the AndType variant becomes the preloaded types, not a queue filter. filterTypes
     * is passed as null, so on this path the load-play queue is never trimmed, and the list only
     * selects which ready ads may be played ahead of the queue.
     */
    public void playAllWithListener(int limitPlayNumber, AdQueueCallback callback) {
        playAllWithListenerAndType(limitPlayNumber, callback, null);
    }

    public void playAllWithListenerAndType(int limitPlayNumber, AdQueueCallback callback, List<Integer> list) {
        playOneAndLoadNextByType(limitPlayNumber, callback, null, list);
    }

    /**
     * With no callback and no types, findAvailableAd always returns null, so every step polls and
     * plays the head of the load-play queue.
     */
    public void playOneAndLoadNext(int limitPlayNumber) {

        playAllWithListener(limitPlayNumber, null);
    }

    /**
     * Loads a single instance outside any chain: the queues are not touched and no end callback
     * fires.
     */
    public void loadOneAd(final AdInstanceService service) {
        Log.i(getTag(), "loadOneAd___start load one Ad, adProviderType = " + service.getAdInstanceConfiguration().adProviderType);
        // An intercepted instance is not loaded; it reports AD_LOAD_EXCEED_LIMIT_TIMES to its own
        // configuration listener first and then to the manager listener.
        if (isIntercepted(service)) {
            Log.i(getTag(), service.getAdInstanceConfiguration().adProviderType + " is Intercepted ");
            if (service.getAdInstanceConfiguration().adLoadListener != null) {
                service.getAdInstanceConfiguration().adLoadListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getCode(), AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getMessage(), service.getAdInstanceConfiguration()));
            }
            if (this.adListener != null) {
                this.adListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getCode(), AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getMessage(), service.getAdInstanceConfiguration()));
                return;
            }
            return;
        }
        Log.i(getTag(), service.getAdInstanceConfiguration().adProviderType + " is not be intercepted,so start load ");

        service.startLoadAD(new LoadForwardListener(this, service));
    }

    /**
     * The map and deal state are keyed by provider type plus placement id, so a second
     * configuration with the same pair replaces those entries. Each of the four queues still gets
     * both instances, in configuration order.
     */
    private void initAdManagerData(AdInstanceService service, AdConfiguration adInstanceConfiguration) {
        AdConfigKeyData keyData = new AdConfigKeyData(adInstanceConfiguration.adProviderType, adInstanceConfiguration.adPlacementId);
        Log.i(getTag(), "initAdManagerData___" + "ad instance's keyData=" + keyData.toString());
        this.serviceQueues.getAdInstanceMap().put(keyData, service);
        this.serviceQueues.getAllAdQueue().offer(service);
        this.serviceQueues.getLoadQueue().offer(service);
        this.serviceQueues.getPlayQueue().offer(service);
        this.serviceQueues.getLoadPlayQueue().offer(service);
        this.serviceQueues.getDealStates().put(keyData, new AdDealState());
    }

    public void playOneAndLoadNextByType(int limitPlayNumber, AdQueueCallback callback, List<Integer> filterTypes, List<Integer> preloadedTypes) {
        // This path and playAllAdsByType call Preconditions.checkBeforePlay before changing state;
        // loadOneAndPlayOne does not.
        Preconditions.checkBeforePlay();
        Log.i(getTag(), "playOneAndLoadNext___limitPlayNumber=" + limitPlayNumber);
        updateState(2);

        // filterTypes trims the live queue before the chain starts. Example: a queue of types [1,
        // 2, 3] with filterTypes [1, 3] becomes [1, 3].
        filterQueueByType(this.serviceQueues.getLoadPlayQueue(), filterTypes);

        playOneAndLoadOneAction(this.serviceQueues, limitPlayNumber, callback, preloadedTypes);
    }


    /**
     * Forwards with no callback and no types, so the load-play queue is not filtered and nothing
     * is played ahead of the queue.
     */
    public void playAll(int limitPlayNumber) {

        loadOneAndPlayOneWithListener(limitPlayNumber, null);
    }


    public void playAllAds(int limitPlayNumber) {
        playAllAdsWithListener(limitPlayNumber, null);
    }


    public void playAllAdsWithListener(int limitPlayNumber, AdQueueCallback callback) {
        playAllAdsByType(limitPlayNumber, callback, null);
    }


    /**
     * Here the list does filter: instances of other provider types are removed from the play queue
     * before the chain starts.
     */
    public void playAllAdsByType(int limitPlayNumber, AdQueueCallback callback, List<Integer> list) {
        Preconditions.checkBeforePlay();
        Log.i(getTag(), "playAllAds___limitPlayNumber=" + limitPlayNumber);
        updateState(1);
        filterQueueByType(this.serviceQueues.getPlayQueue(), list);
        playThisAndPlayNextAction(this.serviceQueues, limitPlayNumber, callback);
    }

    public void initAd(AdInstanceService adInstanceService) {
        adInstanceService.initAD();
    }


    /**
     * Instances come from the shared AdInstanceManager; a null result is skipped by
     * initAdInstance, so that configuration gets no queue or map entries.
     */
    public void produceAdInstance(AdConfiguration adInstanceConfiguration) {
        AdInstanceService adInstanceService = AdInstanceManager.getInstance().loadAdInstance(adInstanceConfiguration);
        initAdInstance(adInstanceService, adInstanceConfiguration);
    }


    /**
     * The instance gets its context and configuration before initAD runs, and only after both is
     * it registered in the queues and map.
     */
    public void initAdInstance(AdInstanceService adInstanceService, AdConfiguration adInstanceConfiguration) {
        if (adInstanceService != null) {
            adInstanceService.initializeConFig(this.context, adInstanceConfiguration);
            initAd(adInstanceService);
            initAdManagerData(adInstanceService, adInstanceConfiguration);
        }
    }


    /**
     * Each call polls one instance, so the play queue shrinks as the chain advances and a played
     * or skipped ad is not visited again. The limit is not checked here; it only travels with the
     * PlayChainListener.
     */
    void playThisAndPlayNextAction(AdLoadPlayData adLoadServiceQueues, int limitPlayNumber, AdQueueCallback callback) {
        BlockingQueue<AdInstanceService> adServiceQueue = adLoadServiceQueues.getPlayQueue();
        Log.i(getTag(), "playThisAndPlayNextAction____adServiceQueue.size()=" + adServiceQueue.size());
        AdInstanceService adInstance = adServiceQueue.poll();
        if (adInstance != null) {
            if (isPlayIntercepted(adInstance)) {
                Log.i(getTag(), adInstance.getAdInstanceConfiguration().adProviderType + " is Intercepted  and  to  PlayNext");
                // The rest of the chain is started before this ad's errors are sent. Example: with
                // A and B both intercepted, the callback's play end fires first, then B's errors,
                // then A's.
                playThisAndPlayNextAction(adLoadServiceQueues, limitPlayNumber, callback);
                if (adInstance.getAdInstanceConfiguration().adPlayListener != null) {
                    adInstance.getAdInstanceConfiguration().adPlayListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getCode(), AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getMessage(), adInstance.getAdInstanceConfiguration()));
                }
                if (this.playListener != null) {
                    this.playListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getCode(), AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getMessage(), adInstance.getAdInstanceConfiguration()));
                }
                return;
            }
            Log.i(getTag(), adInstance.getAdInstanceConfiguration().adProviderType + " is not be intercepted,so start play ");
            adInstance.startPlayAD(new PlayChainListener(this, adLoadServiceQueues, limitPlayNumber, callback, adInstance, adServiceQueue));
            return;
        }
        Log.i(getTag(), "playThisAndPlayNextAction___adPlayServiceQueue is empty,playThisAndPlayNextAction end, and handleAdInstanceConfigManagerCallBackPlayEnd");
        notifyPlayEnd(callback, adLoadServiceQueues);
    }


    /**
     * Stores the chain mode in the shared data: the load paths set 0, playAllAdsByType sets 1, and
     * both load-play chains set 2.
     */
    private void updateState(int state) {

        this.serviceQueues.setState(state);
    }


    public void loadAllAdsByNumber(int limitLoadNumber) {
        loadAllAdsByType(limitLoadNumber, null);
    }


    public void loadAllAdsByType(int limitLoadNumber, List<Integer> list) {
        loadAllAdsWithListener(limitLoadNumber, list, null);
    }


    /**
     * Filtering removes non-matching instances from the load queue itself. A later loadAll without
     * a list therefore still sees only the kept instances until the queues are filled again.
     */
    public void loadAllAdsWithListener(int limitLoadNumber, List<Integer> list, AdQueueCallback callback) {
        Log.i(getTag(), "loadAllAds___limitLoadNumber=" + limitLoadNumber);
        updateState(0);

        filterQueueByType(this.serviceQueues.getLoadQueue(), list);

        loadThisAndLoadNextAction(this.serviceQueues, limitLoadNumber, callback);
    }


    public void loadOneAndPlayOneWithListener(int limitPlayNumber, AdQueueCallback callback) {
        loadOneAndPlayOneByType(limitPlayNumber, callback, null);
    }

    public void loadOneAndPlayOneByType(int limitPlayNumber, AdQueueCallback callback, List<Integer> list) {
        loadOneAndPlayOne(limitPlayNumber, callback, null, list);
    }

    /**
     * Load-first chain over the load-play queue. filterTypes trims the queue first, and with
     * preloadedTypes a ready ad of those types is played before anything new is loaded.
     */
    public void loadOneAndPlayOne(int limitPlayNumber, AdQueueCallback callback, List<Integer> filterTypes, List<Integer> preloadedTypes) {
        Log.i(getTag(), "loadOneAndPlayOne___limitPlayNumber=" + limitPlayNumber);
        updateState(2);

        filterQueueByType(this.serviceQueues.getLoadPlayQueue(), filterTypes);

        loadOneAndPlayOneAction(this.serviceQueues, limitPlayNumber, callback, preloadedTypes);
    }


    void loadOneAndPlayOneAction(final AdLoadPlayData adLoadPlayServiceQueues, final int limitPlayNumber, final AdQueueCallback callback, final List<Integer> list) {

        Log.i(getTag(), "loadOneAndPlayOneAction___adLoadServiceQueue.size()=" + adLoadPlayServiceQueues.getLoadPlayQueue().size());
        // The shortcut leaves the chosen ad in the live queue; it is played but not polled.
        AdInstanceService availableAd = findAvailableAd(adLoadPlayServiceQueues.getLoadPlayQueue(), list);
        if (availableAd != null) {

            Log.i(getTag(), "loadOneAndPlayOneAction___in front of The AdLoadPlayServiceQueue has available ad_" + availableAd.getAdInstanceConfiguration().adProviderType + "_and is going to play");
            play(availableAd, new LoadAndPlayListener(this, availableAd, callback, adLoadPlayServiceQueues, limitPlayNumber, list));

            return;
        }
        final BlockingQueue<AdInstanceService> adInstanceServices = adLoadPlayServiceQueues.getLoadPlayQueue();

        // The head is peeked, not polled, so it stays at the front while it loads;
        // AdLoadPlayAction is given the queue along with the head.
        final AdInstanceService head = adInstanceServices.peek();
        if (head == null || adInstanceServices == null) {
            Log.i(getTag(), "loadOneAndPlayOneAction___adLoadAndPlayServiceQueue is empty,loadOneAndPlayOneAction end, and handleAdInstanceConfigManagerCallBackPlayEnd");
            notifyPlayEnd(callback, adLoadPlayServiceQueues);
            return;
        }
        // A head blocked for either loading or playing is dropped from the queue. The chain moves
        // on before its load errors are reported.
        if (isIntercepted(head) || isPlayIntercepted(head)) {

            Log.i(getTag(), head.getAdInstanceConfiguration().adProviderType + " is intercepted  and poll self to loadOneAndPlayOneAction");

            adInstanceServices.poll();
            loadOneAndPlayOneAction(adLoadPlayServiceQueues, limitPlayNumber, callback, list);
            if (head.getAdInstanceConfiguration().adLoadListener != null) {
                head.getAdInstanceConfiguration().adLoadListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getCode(), AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getMessage(), head.getAdInstanceConfiguration()));
            }
            if (this.adListener != null) {
                this.adListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getCode(), AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getMessage(), head.getAdInstanceConfiguration()));
            }
            return;
        }
        Log.i(getTag(), head.getAdInstanceConfiguration().adProviderType + " is not be intercepted,so start load ");
        head.startLoadAD(new AdLoadPlayAction(this, adLoadPlayServiceQueues, head, limitPlayNumber, callback, list, adInstanceServices));
    }

    /**
     * Play-first counterpart: a ready ad of the preloaded types is played first. Otherwise the
     * head is polled and played at once, with no load step here.
     */
    void playOneAndLoadOneAction(AdLoadPlayData adLoadPlayServiceQueues, int limitPlayNumber, AdQueueCallback callback, List<Integer> list) {
        Log.i(getTag(), "playOneAndLoadOneAction____adServiceQueue.size()=" + adLoadPlayServiceQueues.getLoadPlayQueue().size());
        AdInstanceService availableAd = findAvailableAd(adLoadPlayServiceQueues.getLoadPlayQueue(), list);
        if (availableAd != null) {
            Log.i(getTag(), "playOneAndLoadOneAction____In Front Of The Queue has Available ad,is going to play");

            play(availableAd, new PlayFrontLoadListener(this, callback, adLoadPlayServiceQueues, limitPlayNumber, list));
            return;
        }
        BlockingQueue<AdInstanceService> adInstanceServices = adLoadPlayServiceQueues.getLoadPlayQueue();

        AdInstanceService adInstance = adInstanceServices.poll();
        if (adInstance != null) {
            // A skipped head switches the chain to the load-first action rather than repeating
            // this one. Its play errors are sent after that action has started.
            if (isIntercepted(adInstance) || isPlayIntercepted(adInstance)) {
                Log.i(getTag(), adInstance.getAdInstanceConfiguration().adProviderType + " is Intercepted  and  to loadOneAndPlayOne");
                loadOneAndPlayOneAction(adLoadPlayServiceQueues, limitPlayNumber, callback, list);
                if (adInstance.getAdInstanceConfiguration().adPlayListener != null) {
                    adInstance.getAdInstanceConfiguration().adPlayListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getCode(), AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getMessage(), adInstance.getAdInstanceConfiguration()));
                }
                if (this.playListener != null) {
                    this.playListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getCode(), AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getMessage(), adInstance.getAdInstanceConfiguration()));
                }
                return;
            }
            Log.i(getTag(), adInstance.getAdInstanceConfiguration().adProviderType + " is not be intercepted,so start play ");

            adInstance.startPlayAD(new PlayFrontPreloadListener(this, adLoadPlayServiceQueues, limitPlayNumber, callback, list, adInstance, adInstanceServices));
            return;
        }
        Log.i(getTag(), "playOneAndLoadOneAction___LoadPlayServiceQueue is empty,playOneAndLoadOneAction end, and handleAdInstanceConfigManagerCallBackPlayEnd");
        notifyPlayEnd(callback, adLoadPlayServiceQueues);
    }


    /**
     * Each call polls one instance from the load queue. The limit is not checked here; it only
     * travels with the LoadChainListener.
     */
    void loadThisAndLoadNextAction(AdLoadPlayData adLoadServiceQueues, int limitLoadNumber, AdQueueCallback callback) {

        BlockingQueue<AdInstanceService> adServiceQueue = adLoadServiceQueues.getLoadQueue();
        Log.i(getTag(), "loadThisAndLoadNextAction___adLoadServiceQueue.size()=" + adServiceQueue.size());
        AdInstanceService adInstance = adServiceQueue.poll();
        if (adInstance != null) {
            if (isIntercepted(adInstance)) {

                Log.i(getTag(), adInstance.getAdInstanceConfiguration().adProviderType + " is Intercepted  and  to loadThisAndLoadNext");
                // The remaining loads start before this instance's errors are delivered. If every
                // remaining instance is intercepted, the load end callback therefore fires before
                // any of these errors.
                loadThisAndLoadNextAction(adLoadServiceQueues, limitLoadNumber, callback);
                if (adInstance.getAdInstanceConfiguration().adLoadListener != null) {
                    adInstance.getAdInstanceConfiguration().adLoadListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getCode(), AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getMessage(), adInstance.getAdInstanceConfiguration()));
                }
                if (this.adListener != null) {
                    this.adListener.onAdLoadError(new AdError<>(AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getCode(), AdLoadErrorCode.AD_LOAD_EXCEED_LIMIT_TIMES.getMessage(), adInstance.getAdInstanceConfiguration()));
                }
                return;
            }
            Log.i(getTag(), adInstance.getAdInstanceConfiguration().adProviderType + " is not be intercepted,so start load ");

            adInstance.startLoadAD(new LoadChainListener(this, adLoadServiceQueues, adInstance, limitLoadNumber, callback));
            return;
        }
        Log.i(getTag(), "loadThisAndLoadNextAction___adLoadServiceQueue is empty，loadThisAndLoadNextAction end, and handleAdInstanceConfigManagerCallBackLoadEnd");
        notifyLoadEnd(callback, adLoadServiceQueues);
    }

    void notifyPlayEnd(AdQueueCallback callback, AdLoadPlayData adLoadPlayServiceQueues) {
        // The callback receives the manager's own serviceQueues rather than the parameter; every
        // caller in this class passes that same object. A null callback means no one is told the
        // chain ended.
        if (callback != null) {
            Log.i(getTag(), "handleAdInstanceConfigManagerCallBackPlayEnd");
            callback.onAdsPlayEnd(this.serviceQueues);
        }
    }

    // Returns the first loaded, non-intercepted ad whose provider type is in the list.
    private AdInstanceService findAvailableAd(BlockingQueue<AdInstanceService> adPlayServiceQueues, List<Integer> list) {
        // A null or empty list turns the shortcut off. The scan copies the live queue and polls
        // the copy, so the real queue keeps its order and contents. Example: live queue [A type 1
        // still loading, B type 2 ready] with list [2] returns B, and both A and B stay queued.
        if (!(list == null || list.size() == 0)) {
            Queue<AdInstanceService> snapshot = new LinkedBlockingQueue<>();
            snapshot.addAll(adPlayServiceQueues);
            int size = snapshot.size();
            for (int i = 0; i < size; i++) {
                AdInstanceService adInstanceService = snapshot.poll();
                if (adInstanceService != null && list.contains(adInstanceService.getAdInstanceConfiguration().adProviderType) && adInstanceService.getAdStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY && !isIntercepted(adInstanceService) && !isPlayIntercepted(adInstanceService)) {
                    return adInstanceService;
                }
            }
        }
        return null;
    }

    private void notifyLoadEnd(AdQueueCallback callback, AdLoadPlayData adLoadServiceQueues) {
        if (callback != null) {
            Log.i(getTag(), "handleAdInstanceConfigManagerCallBackLoadEnd");
            callback.onAdsLoadEnd(this.serviceQueues);
        }
    }

    private void filterQueueByType(BlockingQueue<AdInstanceService> serviceQueue, List<Integer> loadAdInstanceTypes) {
        // A null or empty list keeps every instance. Otherwise each instance whose provider type
        // is not listed is removed, in place, from the queue passed in.
        if (loadAdInstanceTypes != null && loadAdInstanceTypes.size() != 0) {
            for (AdInstanceService next : serviceQueue) {
                if (!loadAdInstanceTypes.contains(next.getAdInstanceConfiguration().adProviderType)) {
                    serviceQueue.remove(next);
                }

            }
        }
    }

    /**
     * Plays one instance outside the queues, wrapping the given adapter in a
     * DelegatingPlayListener. The adapter may be null, as playAdInstance passes.
     */
    public void play(AdInstanceService adInstanceService, AdPlayListenerAdapter adPlayListener) {
        Log.i(getTag(), "play___play one adInstanceService,adProviderType = " + adInstanceService.getAdInstanceConfiguration().adProviderType);
        if (adInstanceService != null) {
            // A play-intercepted instance is not started. The same AD_PLAY_EXCEED_LIMIT_TIMES
            // error goes to the configuration listener, the manager listener and the given
            // adapter, so a chain listener passed in by the load-play actions also hears of the
            // skip.
            if (isPlayIntercepted(adInstanceService)) {

                Log.i(getTag(), adInstanceService.getAdInstanceConfiguration().adProviderType + " is Intercepted  and  stop play");
                if (adInstanceService.getAdInstanceConfiguration().adPlayListener != null) {
                    adInstanceService.getAdInstanceConfiguration().adPlayListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getCode(), AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getMessage(), adInstanceService.getAdInstanceConfiguration()));
                }
                if (this.playListener != null) {
                    this.playListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getCode(), AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getMessage(), adInstanceService.getAdInstanceConfiguration()));
                }
                if (adPlayListener != null) {
                    adPlayListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getCode(), AdPlayErrorCode.AD_PLAY_EXCEED_LIMIT_TIMES.getMessage(), adInstanceService.getAdInstanceConfiguration()));
                    return;
                }
                return;
            }
            Log.i(getTag(), adInstanceService.getAdInstanceConfiguration().adProviderType + " is not be intercepted,so start play ");

            adInstanceService.startPlayAD(new DelegatingPlayListener(this, adInstanceService, adPlayListener));
            return;
        }
        Log.i(getTag(), "play___, this adInstanceService is null");
        if (!(adInstanceService.getAdInstanceConfiguration() == null || adInstanceService.getAdInstanceConfiguration().adPlayListener == null)) {
            adInstanceService.getAdInstanceConfiguration().adPlayListener.onAdPlayError(new AdError<>(AdPlayErrorCode.AD_DO_NOT_LOADED.getCode(), AdPlayErrorCode.AD_DO_NOT_LOADED.getMessage(), adInstanceService.getAdInstanceConfiguration(), "this adInstanceService can not be null"));
        }

    }

    /**
     * Destroys every instance in the all-ad queue and drops the configuration list, which makes
     * isInited false so initialize may run again. The queues are not cleared here. After
     * initialize, the list cleared here is the caller's own list.
     */
    public void destroyAllAds() {
        Log.i(getTag(), "destroyAllAds___, size=" + this.serviceQueues.getAllAdQueue().size());
        for (AdInstanceService adInstanceService : this.serviceQueues.getAllAdQueue()) {
            if (adInstanceService != null) {
                adInstanceService.destroyADInstance();
            }
        }
        if (this.adConfigurations != null) {
            this.adConfigurations.clear();
            this.adConfigurations = null;
        }
    }

    /**
     * With no adapter, only the configuration and manager listeners hear about an interception.
     */
    public void playAdInstance(AdInstanceService adInstanceService) {
        play(adInstanceService, null);
    }


    public AdLoadPlayData getAdServiceQueues() {

        // Returns the live shared object, so changes made through it are seen by every running
        // chain.
        return this.serviceQueues;
    }


    /**
     * Keeps a copy of the new configurations in place of the list held so far. Context and
     * listeners from initialize are kept.
     */
    public void resetConfigurations(List<AdConfiguration> adInstancesConfigurations) {
        Log.i(getTag(), "resetConfigurations___");
        Preconditions.checkNotNull(adInstancesConfigurations, String.format("%s configuration can not be initialized with null , have you declared it in your ADManager?", getTag()));
        // The queues are cleared before new instances are produced; the old instances are not
        // destroyed here.
        destroyQueues();

        this.adConfigurations = new ArrayList<>(adInstancesConfigurations);
        produceAllAdInstances(adInstancesConfigurations);
        Log.i(getTag(), "resetConfigurations___produce success ad instance size =" + this.serviceQueues.getDealStates().size());
    }


    /**
     * Clears the map, the all-ad queue and the deal states, but not the load, play and load-play
     * queues, then adds one instance per configuration. resetConfigurations empties those three
     * queues through destroyQueues before calling this.
     */
    public void produceAllAdInstances(List<AdConfiguration> adInstancesConfigurations) {
        int size = adInstancesConfigurations.size();
        Log.i(getTag(), "produceAllAdInstances___adInstancesConfigurations size =" + size);
        for (int i = 0; i < size; i++) {
            Log.i(getTag(), "produceAllAdInstances___adProviderType=" + adInstancesConfigurations.get(i).adProviderType);
        }
        this.serviceQueues.getAdInstanceMap().clear();
        this.serviceQueues.getAllAdQueue().clear();
        this.serviceQueues.getDealStates().clear();
        for (int i = 0; i < size; i++) {
            AdConfiguration adInstanceConfiguration = adInstancesConfigurations.get(i);
            produceAdInstance(adInstanceConfiguration);
        }
    }


    public void initialize(Context context, List<AdConfiguration> adInstancesConfigurations, AdLoadListener adLoadListener, AdPlayListener adPlayListener) {
        // Once a non-empty list is held, a second initialize is ignored, including its listeners
        // and context; resetConfigurations is what swaps configurations.
        if (isInited()) {
            Log.d(getTag(), "initialize___this manager has been inited,you can not init it again");
            return;
        }

        this.adListener = adLoadListener;
        this.playListener = adPlayListener;

        Preconditions.checkNotNull(adInstancesConfigurations, String.format("%s configuration can not be initialized with null , have you declared it in your ADManager?", getTag()));
        // Keeps the caller's list itself rather than a copy; a later resetConfigurations replaces
        // it with a copy of its own list.
        this.adConfigurations = adInstancesConfigurations;
        // Only the application context is held. It is stored before instances are produced,
        // because each instance receives it in initAdInstance.
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.context = applicationContext;
        produceAllAdInstances(adInstancesConfigurations);
        Log.i(getTag(), "initialize___produce success ad instance size =" + this.serviceQueues.getDealStates().size());
    }

    /**
     * Used as the log tag and inside the null-configuration messages.
     */
    protected abstract String getTag();
}
