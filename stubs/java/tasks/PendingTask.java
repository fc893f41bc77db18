// Stand-in for the location services library's task type, written for this project; holds only
// the members the app calls, plus the completion its client uses.
package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * A result to come. Listeners hear of it once the task has both completed and been flushed,
 * whichever happens last.
 */
public class PendingTask<T> {
    /** Listeners not yet told; guarded by itself. */
    public final List<SuccessListenerEntry<T>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean flushed;
    private T result;

    public void complete(T result) {
        synchronized (this) {
            this.result = result;
            complete = true;
            if (!flushed) {
                return;
            }
        }
        deliver();
    }

    /** Delivers the result to the listeners added so far, now if complete, else on completion. */
    public void flush() {
        synchronized (this) {
            flushed = true;
            if (!complete) {
                return;
            }
        }
        deliver();
    }

    private void deliver() {
        List<SuccessListenerEntry<T>> pending;
        synchronized (listeners) {
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        T value;
        synchronized (this) {
            value = result;
        }
        for (SuccessListenerEntry<T> listener : pending) {
            listener.deliver(value);
        }
    }
}
