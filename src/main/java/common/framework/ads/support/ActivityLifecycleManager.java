/*
 * Registers an Application lifecycle callback that keeps only events of one given Activity,
 * compared by identity, and forwards start, resume, pause, stop and destroy to the callback;
 * create and save-state events are dropped. On destroy it forwards onDestroy and then unregisters
 * itself, so the registration, and the references it holds, last only as long as that Activity.
 * The name is used only as a log tag. Each register call adds its own registration, so registering
 * the same Activity twice forwards each event twice.
 */
package common.framework.ads.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import common.lifecycle.LifecycleCallback;

/**
 * Forwards the lifecycle of one Activity to a LifecycleCallback, until that Activity is destroyed.
 */
public class ActivityLifecycleManager {
    private final String name;

    public ActivityLifecycleManager(String name) {
        this.name = name;
    }

    public void register(final Activity activity, final LifecycleCallback callback) {
        Log.i(name, "register lifecycle of " + activity);
        // Events of every Activity in the app arrive here, hence the identity checks in each
        // method.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override public void onActivityStarted(Activity a) {
                if (a == activity) {
                    callback.onStart();
                }
            }

            @Override public void onActivityResumed(Activity a) {
                if (a == activity) {
                    callback.onResume();
                }
            }

            @Override public void onActivityPaused(Activity a) {
                if (a == activity) {
                    callback.onPause();
                }
            }

            @Override public void onActivityStopped(Activity a) {
                if (a == activity) {
                    callback.onStop();
                }
            }

            @Override public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    callback.onDestroy();
                    // Unregistering after onDestroy removes exactly this registration, since it
                    // passes this anonymous callback object.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
