/*
 * The constraint fields of a work-runtime WorkSpec, read through the real Constraints getters.
 * networkType is the NetworkType ordinal plus one: 1 NOT_REQUIRED, 2 CONNECTED, 3 UNMETERED,
 * 4 NOT_ROAMING, 5 METERED, 6 TEMPORARILY_UNMETERED.
 */
package model;

import androidx.work.Constraints;
import androidx.work.impl.model.WorkSpec;

public final class JobSpec {
    public final Requirements constraints;

    public JobSpec(WorkSpec workSpec) {
        this.constraints = new Requirements(workSpec.constraints);
    }

    public static final class Requirements {
        public final int networkType;
        public final boolean requiresCharging;
        public final boolean requiresBatteryNotLow;
        public final boolean requiresStorageNotLow;

        public Requirements(Constraints constraints) {
            this.networkType = constraints.getRequiredNetworkType().ordinal() + 1;
            this.requiresCharging = constraints.requiresCharging();
            this.requiresBatteryNotLow = constraints.requiresBatteryNotLow();
            this.requiresStorageNotLow = constraints.requiresStorageNotLow();
        }
    }
}
