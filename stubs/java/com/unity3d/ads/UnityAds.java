// Stand-in for the Unity Ads SDK. It cannot know a game's placements, so initialize (with the game id)
// readies none and has no default placement: isReady() is false. load(placementId) makes that placement
// ready. A shown placement starts, finishes COMPLETED and is no longer ready. Callbacks arrive on the
// main Looper and go to every listener initialize was given. Not the real library.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static final Set<String> readyPlacements = new HashSet<>();
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        listeners.add(listener);
        initialized = true;
    }

    public static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            readyPlacements.add(placementId);
            for (IUnityAdsListener each : listeners) {
                each.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return false;
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        readyPlacements.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener each : listeners) {
                each.onUnityAdsStart(placementId);
            }
            for (IUnityAdsListener each : listeners) {
                each.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    public enum FinishState {
        COMPLETED
    }

    /**
     * The stand-in never fails, so it reports no errors.
     */
    public enum UnityAdsError {
    }
}
