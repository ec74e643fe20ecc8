/*
 * Adapts a callback to an observer interface by forwarding each value it receives straight to
 * callback.invoke.
 */
package app.course.playback;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackObserver implements androidx.lifecycle.Observer {
    public final kotlin.jvm.functions.Function1 callback;

    public CallbackObserver(kotlin.jvm.functions.Function1 callback) {
        this.callback = callback;
    }

    @Override public final void onChanged(Object v) {
        callback.invoke(v);
    }

    @Override public final boolean equals(Object o) {
        // Equality holds only between two CallbackObserver instances whose callbacks satisfy
        // Intrinsics.areEqual; hashCode uses the same callback, so equal observers hash alike.
        if (!(o instanceof androidx.lifecycle.Observer)) return false;
        if (o instanceof CallbackObserver) {
            return Intrinsics.areEqual(callback, ((CallbackObserver) o).callback);
        }
        return false;
    }

    @Override public final int hashCode() {
        return callback.hashCode();
    }
}
