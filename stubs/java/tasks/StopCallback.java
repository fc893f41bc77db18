// Stand-in for the location services library's task on-stop callback, written for this project;
// holds only the members the app calls.
package tasks;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import api.LifecycleHost;

/** Releases task listeners when the activity stops, so they no longer deliver. */
public class StopCallback extends LifecycleCallback {
    /** Listener entries to release; guarded by itself. */
    public final List<WeakReference<SuccessListenerEntry<?>>> listeners = new ArrayList<>();

    public StopCallback(LifecycleHost host) {
        host.addCallback("TaskOnStopCallback", this);
    }

    @Override
    public void onStop() {
        synchronized (listeners) {
            for (WeakReference<SuccessListenerEntry<?>> reference : listeners) {
                SuccessListenerEntry<?> entry = reference.get();
                if (entry != null) {
                    entry.release();
                }
            }
            listeners.clear();
        }
    }
}
