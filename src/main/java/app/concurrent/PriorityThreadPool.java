/*
 * A fixed-size ThreadPoolExecutor whose waiting tasks sit in a PriorityBlockingQueue, so a free
 * worker takes the highest-priority task first. submit wraps each PriorityRunnable in a
 * PriorityTask, a FutureTask that orders by priority and then by sequence, and returns that task
 * as its Future.
 */
package app.concurrent;

import priority.TaskPriority;
import tasks.PriorityRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(final int numberOfCpuCore, final ThreadFactory threadFactory) {
        // Core and maximum sizes are equal, so the pool never grows past its fixed size and the
        // zero keep-alive never removes core threads.
        super(numberOfCpuCore, numberOfCpuCore, 0, TimeUnit.MILLISECONDS
                , new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable task) {
        // The cast means submit accepts only PriorityRunnable; any other Runnable throws
        // ClassCastException here.
        PriorityTask priorityTask = new PriorityTask((PriorityRunnable) task);
        execute(priorityTask);
        return priorityTask;
    }

    public static final class PriorityTask extends FutureTask<PriorityRunnable>
            implements Comparable<PriorityTask> {

        public final PriorityRunnable task;

        public PriorityTask(PriorityRunnable priorityRunnable) {
            super(priorityRunnable, null);
            this.task = priorityRunnable;
        }

        @Override
        public int compareTo(PriorityTask another) {
            TaskPriority left = task.priority;
            TaskPriority right = another.task.priority;

            // Higher ordinal sorts first: this at ordinal 1 against another at 3 gives 3-1 = 2 >
            // 0, so this task waits behind. With equal priorities the lower sequence goes first,
            // e.g. 5 before 7.
            return left == right ? task.sequence - another.task.sequence : right.ordinal() - left.ordinal();
        }
    }
}
