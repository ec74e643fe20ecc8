/*
 * The two parts of Guava's package-private math.DoubleUtils that FloatingPointMath uses: isFinite,
 * and getSignificand, the 52 stored fraction bits with the implicit leading 1 added for normal
 * values (so a power of two has exactly one bit set).
 */
package app.utils;

import com.google.common.primitives.Doubles;

public final class DoubleUtils {
    private DoubleUtils() {
    }

    public static boolean isFinite(double d) {
        return Doubles.isFinite(d);
    }

    public static long getSignificand(double d) {
        int exponent = Math.getExponent(d);
        long bits = Double.doubleToRawLongBits(d) & 0xfffffffffffffL;
        return exponent == Double.MIN_EXPONENT - 1 ? bits << 1 : bits | 0x10000000000000L;
    }
}
