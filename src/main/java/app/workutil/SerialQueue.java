/*
 * Stands in for work-runtime's SerialExecutorImpl, whose scheduleNext is package-private: tasks run
 * one at a time on the given executor, each started when the one before it ends.
 */
package app.workutil;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialQueue {
    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public SerialQueue(Executor executor) {
        this.executor = executor;
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
