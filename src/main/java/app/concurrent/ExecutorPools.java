/*
 * Builds the app's three executors: a CPU pool sized from the processor count, a two-thread I/O
 * pool, and a main-thread executor. Both pools share one thread factory, so their worker threads
 * run at background priority.
 */
package app.concurrent;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public class ExecutorPools implements ExecutorSupplier {

    /**
     * For example, 4 available processors give 2*4+1 = 9 fixed threads for the CPU pool.
     */
    public static final int poolSize = 2 * Runtime.getRuntime().availableProcessors() + 1;
    public final PriorityThreadPool cpuExecutor;
    public final PriorityThreadPool ioExecutor;
    public final Executor mainExecutor;

    public ExecutorPools() {
        ThreadFactory priorityThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        cpuExecutor = new PriorityThreadPool(poolSize, priorityThreadFactory);
        ioExecutor = new PriorityThreadPool(2, priorityThreadFactory);
        // Mode 0 selects a plain Handler on the main looper.
        mainExecutor = new MainThreadExecutor(0);
    }
}
