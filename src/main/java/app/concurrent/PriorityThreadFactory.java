/*
 * Makes plain threads whose task first moves the thread to Android background priority and then
 * runs the pool's runnable; newThread applies background priority whatever value the constructor
 * received.
 */
package app.concurrent;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    public PriorityThreadFactory(int priority) {
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final Runnable priorityRunnable = new Runnable() {
            @Override
            public void run() {
                // setThreadPriority acts on the calling thread, so it must run inside the new
                // thread; any failure is swallowed so the task still runs.
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ex) {

                }
                runnable.run();
            }
        };

        return new Thread(priorityRunnable);
    }
}
