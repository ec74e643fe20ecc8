/*
 * Robolectric tests that each pin one rule of a shared helper: message handling by what and
 * payload, float tests for powers of two and whole numbers, a seeded random pick in a range, and
 * Cache-Control parsing of a quote that is never closed. The Robolectric runner supplies the
 * Android Message class.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import java.math.RoundingMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.MessageCallback;
import app.core.BackgroundDefaultLoader;
import app.math.FloatingPointMath;
import app.utils.AppUtils;
import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;
import okhttp3.Headers;

/** The rules of the shared helpers that the screens' libraries rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    @Test
    public void aWhatZeroMessageIsHandledAndOneWithAPayloadIsLeftToTheHandler() {
        // The loader is given a plain Object, since only the callback's decision on each message
        // is checked.
        MessageCallback callback = new MessageCallback(new BackgroundDefaultLoader(new Object()));
        assertTrue(callback.handleMessage(Message.obtain(null, 0)));
        // The same what of 0 returns false once a payload is attached, and so does what 1 with no
        // payload.
        assertFalse(callback.handleMessage(Message.obtain(null, 0, "payload")));
        assertFalse(callback.handleMessage(Message.obtain(null, 1)));
    }

    @Test
    public void powersOfTwoAndWholeNumbersAreToldApart() {
        assertTrue(FloatingPointMath.isPowerOfTwo(1.0) && FloatingPointMath.isPowerOfTwo(4.0));
        assertFalse(FloatingPointMath.isPowerOfTwo(6.0));
        // UNNECESSARY is allowed here only because 4 is an exact power of two; CEILING then gives
        // the same 2.
        assertEquals(2, FloatingPointMath.log2(4.0, RoundingMode.UNNECESSARY));
        assertEquals(2, FloatingPointMath.log2(4.0, RoundingMode.CEILING));
        // log2(5) is about 2.32, which CEILING rounds up to 3.
        assertEquals(3, FloatingPointMath.log2(5.0, RoundingMode.CEILING));
        assertTrue(FloatingPointMath.isMathematicalInteger(3.0));
        // Both signs of a half are checked, so truncation toward zero cannot pass for an integer
        // test.
        assertFalse(FloatingPointMath.isMathematicalInteger(0.5) || FloatingPointMath.isMathematicalInteger(-0.5));
    }

    @Test
    public void aSeededRandomGivesTheSameNumberInRange() {
        IntRange range = new IntRange(1, 1000000);
        // Kotlin's nextInt has an exclusive upper bound, so 1000001 matches the inclusive range
        // 1..1000000; both use seed 7, so the two draws must agree.
        assertEquals(RandomKt.Random(7).nextInt(1, 1000001), AppUtils.randomInRange(RandomKt.Random(7), range));
    }

    @Test
    public void anUnclosedQuotedCacheParameterRunsToTheEnd() {
        // With no closing quote, the value runs to the end of the header and still parses as 60,
        // the same as the properly quoted form below.
        assertEquals(60, AppUtils.parseCacheControl(Headers.of("Cache-Control", "max-age=\"60")).maxAgeSeconds);
        assertEquals(60, AppUtils.parseCacheControl(Headers.of("Cache-Control", "max-age=\"60\", public")).maxAgeSeconds);
    }
}
