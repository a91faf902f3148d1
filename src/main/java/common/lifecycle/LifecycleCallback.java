package common.lifecycle;

/**
 * Lifecycle events of the Activity an ad is shown in.
 */
public interface LifecycleCallback {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
