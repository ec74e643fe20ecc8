/*
 * The marker a cancelled ResultFuture holds in its value (AbstractFuture's private Cancellation).
 */
package app.future;

public final class CancelledState {
    public final boolean wasInterrupted;

    public CancelledState(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
