/*
 * Wraps one Clock in a final field and rejects a null clock at construction.
 */
package app.work;

import androidx.work.Clock;

import checks.ObjectChecks;

public final class ClockHolder {
    public final Clock clock;

    public ClockHolder(Clock clock) {
        ObjectChecks.requireNonNull(clock, "clock");
        this.clock = clock;
    }
}
