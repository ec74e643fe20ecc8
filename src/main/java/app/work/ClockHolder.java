/*
 * Wraps one Clock in a final field and rejects a null clock at construction.
 */
package app.work;

import app.checks.ObjectChecks;
import app.core.Clock;

public final class ClockHolder {
    public final Clock clock;

    public ClockHolder(Clock clock) {
        ObjectChecks.requireNonNull(clock, "clock");
        this.clock = clock;
    }
}
