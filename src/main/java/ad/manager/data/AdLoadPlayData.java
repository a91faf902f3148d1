/*
 * Holds the registry of ad instances, keyed by AdConfigKeyData in insertion order, together with
 * four work queues and two success counters. Every getter except getAdInstances returns the live
 * collection, so callers add, remove and poll directly on this object's state. clearAll resets the
 * run but keeps the registry.
 */
package ad.manager.data;

import ad.callback.AdInstanceService;
import ad.config.AdConfigKeyData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The registered ad instances, the queues the load and play runs consume, and the counters of the
 * current run.
 */
public class AdLoadPlayData {
    /**
     * The four queues are unbounded LinkedBlockingQueues, so offer and put never fail or wait for
     * capacity.
     */
    private final BlockingQueue<AdInstanceService> loadQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<AdInstanceService> playQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<AdInstanceService> loadPlayQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<AdInstanceService> allAdQueue = new LinkedBlockingQueue<>();
    /**
     * LinkedHashMap keeps iteration in registration order.
     */
    private final Map<AdConfigKeyData, AdInstanceService> adInstanceMap = new LinkedHashMap<>();
    private final Map<AdConfigKeyData, AdDealState> dealStates = new LinkedHashMap<>();
    private int state;
    private int loadSucceedTimes;
    private int playSucceedTimes;

    public BlockingQueue<AdInstanceService> getLoadQueue() {
        return loadQueue;
    }

    public BlockingQueue<AdInstanceService> getPlayQueue() {
        return playQueue;
    }

    public BlockingQueue<AdInstanceService> getLoadPlayQueue() {
        return loadPlayQueue;
    }

    public BlockingQueue<AdInstanceService> getAllAdQueue() {
        return allAdQueue;
    }

    public Map<AdConfigKeyData, AdInstanceService> getAdInstanceMap() {
        return adInstanceMap;
    }

    /**
     * A snapshot in allAdQueue's order; changing the list does not touch the queue.
     */
    public List<AdInstanceService> getAdInstances() {
        return new ArrayList<>(allAdQueue);
    }

    public Map<AdConfigKeyData, AdDealState> getDealStates() {
        return dealStates;
    }

    /**
     * Empties the three work queues and zeroes both counters, but keeps allAdQueue, the instance
     * and deal-state maps, and state.
     */
    public void clearAll() {
        loadQueue.clear();
        playQueue.clear();
        loadPlayQueue.clear();
        loadSucceedTimes = 0;
        playSucceedTimes = 0;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLoadSucceedTimes() {
        return loadSucceedTimes;
    }

    public void setLoadSucceedTimes(int loadSucceedTimes) {
        this.loadSucceedTimes = loadSucceedTimes;
    }

    public int getPlaySucceedTimes() {
        return playSucceedTimes;
    }

    public void setPlaySucceedTimes(int playSucceedTimes) {
        this.playSucceedTimes = playSucceedTimes;
    }
}
