/*
 * Kotlin's default Random under the name AppUtils.randomInRange uses.
 */
package random;

import kotlin.random.Random;

public final class RandomHolder {
    public static final Random DEFAULT = Random.Default;

    private RandomHolder() {
    }
}
