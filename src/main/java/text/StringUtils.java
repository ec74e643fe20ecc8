/*
 * The Kotlin string helpers that the recovered files call, under the name they use; each member
 * hands on to kotlin.text.StringsKt.
 */
package text;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return text == null || StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** The first {@code count} characters of {@code text}. */
    public static String ellipsize(int count, String text) {
        return StringsKt.take(text, count);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static int indexOf(CharSequence text, char c, int startIndex, boolean ignoreCase, int unusedMask) {
        return StringsKt.indexOf(text, c, startIndex, ignoreCase);
    }
}
