/*
 * Supplier chosen by kind: kind 0 throws IllegalStateException and serves as LazySupplier's marker
 * that is never called; other kinds return a value from
 * DefaultPlaybackSessionManager.DEFAULT_SESSION_ID_GENERATOR.
 */
package app.util.functional;

import com.google.common.base.Supplier;
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

public final class ConstantSupplier implements Supplier<Object> {
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (kind) {
            case 0:
                throw new IllegalStateException();
            default:
                return DefaultPlaybackSessionManager.DEFAULT_SESSION_ID_GENERATOR.get();
        }
    }
}
