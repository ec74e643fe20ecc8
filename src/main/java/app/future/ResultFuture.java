/*
 * Stands in for work-runtime's SettableFuture, whose state field and cancellation marker are not
 * public. Guava's AbstractFuture does the work; value mirrors its outcome and holds a
 * CancelledState once the future is cancelled.
 */
package app.future;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

public final class ResultFuture extends AbstractFuture<Object> {
    public volatile Object value;

    @Override
    public boolean setFuture(ListenableFuture future) {
        boolean accepted = super.setFuture(future);
        if (accepted) {
            value = future;
        }
        return accepted;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        if (cancelled) {
            value = new CancelledState(mayInterruptIfRunning);
        }
        return cancelled;
    }
}
