/*
 * Stands in for work-runtime's WorkForegroundRunnable: the worker whose foreground info is asked
 * for and the future that is cancelled when the work is.
 */
package app.workutil;

import androidx.work.ListenableWorker;

import app.future.ResultFuture;

public final class ForegroundInfoTask {
    public final ResultFuture future;
    public final ListenableWorker worker;

    public ForegroundInfoTask(ResultFuture future, ListenableWorker worker) {
        this.future = future;
        this.worker = worker;
    }
}
