/*
 * okhttp's internal Util helpers under the name AppUtils uses (toNonNegativeInt takes the default
 * first here).
 */
package httputil;

import okhttp3.internal.Util;

public final class HttpUtil {
    public static final byte[] EMPTY_BYTES = Util.EMPTY_BYTE_ARRAY;

    private HttpUtil() {
    }

    public static int toNonNegativeInt(int defaultValue, String value) {
        return Util.toNonNegativeInt(value, defaultValue);
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        Util.checkOffsetAndCount(arrayLength, offset, count);
    }
}
