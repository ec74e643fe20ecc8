/*
 * Adapts a callback to an observer interface by forwarding each value it receives straight to
 * callback.invoke.
 */
package app.course.playback;

public final class CallbackObserver implements androidx.lifecycle.F_2 {
    public final X1.l_2 callback;

    public CallbackObserver(X1.l_2 callback) {
        this.callback = callback;
    }

    @Override public final void a(Object v) {
        callback.invoke(v);
    }

    @Override public final boolean equals(Object o) {
        // Equality holds only between two CallbackObserver instances whose callbacks satisfy
        // Y1.h_2.a; hashCode uses the same callback, so equal observers hash alike.
        if (!(o instanceof androidx.lifecycle.F_2)) return false;
        if (o instanceof CallbackObserver) {
            return Y1.h_2.a(callback, ((CallbackObserver) o).callback);
        }
        return false;
    }

    @Override public final int hashCode() {
        return callback.hashCode();
    }
}
