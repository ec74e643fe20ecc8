/*
 * Memoizes a delegate Supplier: the first get calls it under a lock, caches the result, and swaps
 * the delegate for the ABSENT_SUPPLIER marker, which drops the delegate reference and tells later
 * calls to return the cached value.
 */
package app.util.functional;

import com.google.common.base.Supplier;

public final class LazySupplier implements Supplier<Object> {
    public static final ConstantSupplier ABSENT_SUPPLIER = new ConstantSupplier(0);
    public volatile Supplier<Object> delegate;
    public final Object lock = new Object();
    public Object value;

    public LazySupplier(Supplier<Object> delegate) {
        this.delegate = delegate;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        if (this.delegate != ABSENT_SUPPLIER) {
            synchronized (this.lock) {
                // Rechecked under the lock so racing first calls invoke the delegate once; if it
                // throws, the marker is not set and the next call retries.
                if (this.delegate != ABSENT_SUPPLIER) {
                    Object result = this.delegate.get();
                    this.value = result;
                    this.delegate = ABSENT_SUPPLIER;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Suppliers.memoize(" + (this.delegate != ABSENT_SUPPLIER ? this.delegate : "<supplier that returned " + this.value + ">") + ")";
    }
}
