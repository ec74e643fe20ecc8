package app.util.functional;

import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

public final class ConstantSupplier implements Supplier2 {
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override // app.util.functional.Supplier2
    public final Object get() {
        switch (kind) {
            case 0:
                throw new IllegalStateException();
            default:
                return DefaultPlaybackSessionManager.DEFAULT_SESSION_ID_GENERATOR.get();
        }
    }
}
