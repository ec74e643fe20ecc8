/*
 * Memoizes a delegate Supplier with double-checked locking: the volatile initialized flag is
 * written after value, so a thread that sees it true also sees the stored value. Unlike
 * LazySupplier, it keeps the delegate reference.
 */
package app.util.functional;

import com.google.common.base.Supplier;
import java.io.Serializable;

public final class MemoizingSupplier implements Supplier<Object>, Serializable {
    public final Supplier<Object> delegate;
    public transient volatile boolean initialized;
    public transient Object value;
    public final transient Object lock = new Object();

    public MemoizingSupplier(Supplier<Object> delegate) {
        this.delegate = delegate;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        if (!this.initialized) {
            synchronized (this.lock) {
                // Only the first of several racing callers runs the delegate; a throw leaves
                // initialized false, so the next call retries.
                if (!this.initialized) {
                    Object result = this.delegate.get();
                    this.value = result;
                    this.initialized = true;
                    return result;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        Object description;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // Before the first get this shows the delegate; afterwards it shows the cached value, e.g.
        // Suppliers.memoize(<supplier that returned 42>).
        if (this.initialized) {
            StringBuilder returned = new StringBuilder("<supplier that returned ");
            returned.append(this.value);
            returned.append(">");
            description = returned.toString();
        } else {
            description = this.delegate;
        }
        sb.append(description);
        sb.append(")");
        return sb.toString();
    }
}
