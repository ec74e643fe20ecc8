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
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        Object obj;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        if (this.initialized) {
            StringBuilder sb2 = new StringBuilder("<supplier that returned ");
            sb2.append(this.value);
            sb2.append(">");
            obj = sb2.toString();
        } else {
            obj = this.delegate;
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
