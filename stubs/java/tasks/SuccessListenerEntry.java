// Stand-in for the location services library's task success listener, written for this project;
// holds only the members the app calls, plus the delivery and release its task and stop callback use.
package tasks;

import java.util.concurrent.Executor;

import app.model.LocationResolver;

/** Passes a task's result through an executor to a LocationResolver, unless released first. */
public class SuccessListenerEntry<T> {
    private final Executor executor;
    private LocationResolver resolver;

    public SuccessListenerEntry(Executor executor, LocationResolver resolver) {
        this.executor = executor;
        this.resolver = resolver;
    }

    public void deliver(T result) {
        executor.execute(() -> {
            LocationResolver target;
            synchronized (this) {
                target = resolver;
            }
            if (target != null) {
                target.onLocationFound(result);
            }
        });
    }

    /** After this, results are no longer delivered. */
    public synchronized void release() {
        resolver = null;
    }
}
