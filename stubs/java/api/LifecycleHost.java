// Stand-in for the location services library's per-activity callback holder, written for this
// project; holds only the members the app calls, plus what its callbacks and LifecycleCallback use.
package api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Named callbacks kept for one activity, told when the activity stops. */
public class LifecycleHost implements Application.ActivityLifecycleCallbacks {

    private static final Map<Activity, LifecycleHost> HOSTS = new WeakHashMap<>();

    private final Activity activity;
    private final Map<String, LifecycleCallback> callbacks = new HashMap<>();

    /** The host of activity, made (and registered for its lifecycle, once) on first use. */
    public static synchronized LifecycleHost of(Activity activity) {
        return HOSTS.computeIfAbsent(activity, LifecycleHost::new);
    }

    private LifecycleHost(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /** The callback registered under name, or null. */
    public synchronized <T extends LifecycleCallback> T getCallback(String name, Class<T> type) {
        return type.cast(callbacks.get(name));
    }

    public synchronized void addCallback(String name, LifecycleCallback callback) {
        callbacks.put(name, callback);
    }

    @Override
    public void onActivityStopped(Activity stopped) {
        if (stopped != activity) {
            return;
        }
        LifecycleCallback[] current;
        synchronized (this) {
            current = callbacks.values().toArray(new LifecycleCallback[0]);
        }
        for (LifecycleCallback callback : current) {
            callback.onStop();
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            synchronized (LifecycleHost.class) {
                HOSTS.remove(activity);
            }
        }
    }

    @Override public void onActivityCreated(Activity a, Bundle state) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
}
