/*
 * Wraps one Clock in a final field and rejects a null clock at construction.
 */
package app.work;

import androidx.work.Clock;

import kotlin.jvm.internal.Intrinsics;

public final class ClockHolder {
    public final Clock clock;

    public ClockHolder(Clock clock) {
        Intrinsics.checkNotNull(clock, "clock");
        this.clock = clock;
    }
}
