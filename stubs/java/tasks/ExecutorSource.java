// Stand-in for the location services library's executors, written for this project; holds only
// the members the app calls.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorSource {
    /** Runs commands on the main thread. */
    public static final Executor main = command -> new Handler(Looper.getMainLooper()).post(command);

    private ExecutorSource() {
    }
}
