package app.util.functional;

public final class LazySupplier implements Supplier2 {
    public static final ConstantSupplier ABSENT_SUPPLIER = new ConstantSupplier(0);
    public volatile Supplier2 delegate;
    public final Object lock = new Object();
    public Object value;

    public LazySupplier(Supplier2 supplier2) {
        this.delegate = supplier2;
    }

    @Override // app.util.functional.Supplier2
    public final Object get() {
        if (this.delegate != ABSENT_SUPPLIER) {
            synchronized (this.lock) {
                if (this.delegate != ABSENT_SUPPLIER) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.delegate = ABSENT_SUPPLIER;
                    return obj;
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
