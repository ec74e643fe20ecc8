/*
 * Adapts an optional Kotlin callback into a Runnable that CloudPullTask posts to the main looper,
 * with kind 0 after a completed pull and kind 1 after a failed one.
 */
package app.cloud.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Function0<Unit> callback;

    public CallbackRunnable(Function0<Unit> callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Both branches behave the same: a null callback is skipped, otherwise it runs once.
        switch (this.kind) {
            case 0:
                Function0<Unit> callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                }
                return;
            default:
                Function0<Unit> failureCallback = this.callback;
                if (failureCallback != null) {
                    failureCallback.invoke();
                }
                return;
        }
    }
}
