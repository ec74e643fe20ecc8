package common;

import kotlin.ResultKt;

/** The result check at the top of a Kotlin suspend lambda's body: hands on to kotlin.ResultKt. */
public final class Checks {
    private Checks() {
    }

    /** Throws the exception a failed resumption carries; any other result passes. */
    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
