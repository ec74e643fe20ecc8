/*
 * The shrinker's outlined string helpers that AppUtils calls: concatenations of a text and a
 * number, and the null check it left for an enum it turned into an int (0 stands for null).
 */
package text;

import kotlin.jvm.internal.Intrinsics;

public final class StringFormat {
    private StringFormat() {
    }

    public static String wrapInt(String prefix, String suffix, int value) {
        return prefix + value + suffix;
    }

    public static String joinInt(int value, String prefix) {
        return prefix + value;
    }

    public static String joinLong(String prefix, long value) {
        return prefix + value;
    }

    public static void checkEnumArgument(int value, String name) {
        if (value == 0) {
            Intrinsics.checkNotNullParameter(null, name);
        }
    }
}
