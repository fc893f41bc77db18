/*
 * Runs Runnables on the main thread by posting them to a Handler bound to the main looper, or to a
 * Handler the caller supplies. The mode chooses the handler when the executor is built, and
 * execute posts the same way in every mode.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import looper.MainLooperHandler;

public class MainThreadExecutor implements Executor {

    public final int mode;
    public final Handler handler;

    public MainThreadExecutor(int mode) {
        this.mode = mode;
        // Any mode except 2 gets a plain Handler on the main looper.
        if (mode != 2) {
            handler = new Handler(Looper.getMainLooper());
            return;
        }
        // mode 2 posts through the dedicated main-looper handler
        handler = new MainLooperHandler(Looper.getMainLooper());
    }

    public MainThreadExecutor(Handler handler) {
        // Mode 1 marks a caller-supplied handler, which may be bound to any looper.
        mode = 1;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {

        switch (mode) {
            case 0:
            case 1:
                // post only queues the task, so execute returns before the task runs.
                handler.post(command);
                break;
            default:
                handler.post(command);
                break;
        }
    }
}
