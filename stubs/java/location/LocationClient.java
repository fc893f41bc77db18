// Stand-in for the location services library's location client, written for this project; holds
// only the members the app calls, plus the activity its calls read.
package location;

import android.app.Activity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import api.ApiCall;
import tasks.PendingTask;

/** Runs ApiCalls for an activity off the main thread. */
public class LocationClient {

    private static final Executor WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "location-client");
        thread.setDaemon(true);
        return thread;
    });

    public final Activity activity;
    public LocationClient(Activity activity) {
        this.activity = activity;
    }

    /** Starts call on a worker thread; the returned task completes with its result. The method
     * number has no meaning for this stand-in. */
    public <T> PendingTask<T> execute(int method, ApiCall<T> call) {
        PendingTask<T> task = new PendingTask<>();
        WORKER.execute(() -> task.complete(call.call.get()));
        return task;
    }
}
