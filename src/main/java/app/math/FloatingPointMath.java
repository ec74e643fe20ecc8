/*
 * Static helpers that read a double through its raw IEEE 754 bits: a bit test used as the
 * power-of-two check, a base-2 logarithm rounded by a RoundingMode, and a whole-number check. log2
 * uses isPowerOfTwo to decide whether rounding is needed. For subnormal input it calls itself
 * once, after scaling x into the normal range.
 */
package app.math;

import com.google.common.base.Preconditions;
import app.utils.DoubleUtils;
import java.math.RoundingMode;

public abstract class FloatingPointMath {

    public static final int ZERO;

    static {
        ZERO = 0;
        Math.log(2.0);
    }

    public static boolean isPowerOfTwo(double x) {
        // NaN fails x > 0.0, so NaN, zero, negatives and infinities all return false before the
        // bit test.
        if (x > 0.0 && DoubleUtils.isFinite(x)) {
            long bits = DoubleUtils.getSignificand(x);
            // bits is nonzero here, so this holds exactly when the significand has a single
            // set bit.
            return (bits & (bits - 1)) == 0;
        } else {
            return false;
        }
    }

    public static int log2(double x, RoundingMode mode) {
        // Zero, negatives, NaN and infinities throw here, so everything below can treat x as
        // positive and finite.
        Preconditions.checkArgument(x > 0.0 && DoubleUtils.isFinite(x), "x must be positive and finite");
        int exponent = Math.getExponent(x);
        // Math.getExponent returns -1023 for subnormals, so only normal values take this branch.
        // For example, x = 6.0 has exponent 2, so FLOOR returns 2 and CEILING returns 3.
        if (Math.getExponent(x) >= Double.MIN_EXPONENT) {
            boolean powerOfTwo;
            double normalized;
            boolean increment;
            switch (mode) {
                case UNNECESSARY:
                    if (!isPowerOfTwo(x)) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                // Once its exactness check passes, UNNECESSARY falls through to FLOOR and returns
                // the exponent unchanged.
                case FLOOR:
                    increment = false;
                    break;
                case CEILING:
                    increment = !isPowerOfTwo(x);
                    break;
                case DOWN:
                    // DOWN rounds toward zero. Below 1 the exponent lies further from zero than
                    // the true logarithm, so it is raised by one unless x is exact.
                    if (exponent < 0) {
                        increment = true;
                    } else {
                        increment = false;
                    }

                    powerOfTwo = isPowerOfTwo(x);
                    increment &= !powerOfTwo;
                    break;
                case UP:
                    // UP rounds away from zero, so only for x >= 1 is the floor exponent bumped.
                    if (exponent >= 0) {
                        increment = true;
                    } else {
                        increment = false;
                    }

                    powerOfTwo = isPowerOfTwo(x);
                    increment &= !powerOfTwo;
                    break;
                case HALF_EVEN:
                case HALF_UP:
                case HALF_DOWN:
                    // x with its exponent replaced so that it lies in [1, 2)
                    normalized = Double.longBitsToDouble(Double.doubleToRawLongBits(x) & 4503599627370495L | 4607182418800017408L);
                    // Squaring the mantissa and comparing with 2 avoids a square root. For 6.0 the
                    // mantissa is 1.5, and 1.5 squared is 2.25, so the result is 3. For 5.0 the
                    // mantissa is 1.25, and 1.25 squared is 1.5625, so the result stays 2.
                    if (normalized * normalized > 2.0) {
                        increment = true;
                    } else {
                        increment = false;
                    }

                    return increment ? exponent + 1 : exponent;
                default:
                    throw new AssertionError();
            }

            return increment ? exponent + 1 : exponent;
        } else {
            // Subnormal values are scaled up by 2^52 first
            return log2(x * 4.503599627370496E15, mode) - 52;
        }
    }

    public static boolean isMathematicalInteger(double x) {
        // Counts the significand positions above the lowest set bit and requires the exponent to
        // reach them. For 3.0 there are 51 trailing zeros, so 52 - 51 = 1, which is <= exponent 1,
        // giving true. For 1.5 the test is 1 <= 0, giving false.
        return DoubleUtils.isFinite(x)
                && (x == 0.0
                || 52 - Long.numberOfTrailingZeros(DoubleUtils.getSignificand(x)) <= Math.getExponent(x));
    }

}
