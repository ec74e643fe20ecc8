/*
 * Stands in for work-runtime's androidx.work.impl.WorkerWrapper: the spec it runs and the future
 * that reports whether the work must be rescheduled.
 */
package app.work;

import androidx.work.impl.model.WorkSpec;

import app.future.ResultFuture;

public final class WorkerWrapper {
    public final WorkSpec workSpec;
    public final ResultFuture resultFuture = new ResultFuture();

    public WorkerWrapper(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}
