package streams;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** The `use { }` ending of Kotlin code written out in Java: hands on to kotlin.io.CloseableKt. */
public final class Closeables {
    private Closeables() {
    }

    /** Closes c; a failure while closing is added to cause (when there is one) instead of replacing it. */
    public static void closeFinally(Closeable c, Throwable cause) {
        CloseableKt.closeFinally(c, cause);
    }
}
