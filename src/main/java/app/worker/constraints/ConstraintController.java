/*
 * Defines what each constraint controller provides. isWorkConstrained decides whether a job needs
 * this check at all. ConstraintEmitter calls isConstrainedState and getSchedulerLimit for every
 * value the tracker reports.
 */
package app.worker.constraints;

import model.JobSpec;

import trackers.StateTracker;

/**
 * Base class for controllers that read one requirement from a {@link JobSpec}
 * and judge the state values reported by their {@link StateTracker}.
 */

public abstract class ConstraintController {

    /**
     * Shared with UnregisterConstraintTask, which removes emitters from this tracker's listener
     * list and stops the tracker when the list empties.
     */
    public final StateTracker tracker;

    public ConstraintController(StateTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Return true if the {@link JobSpec} is constrained on the given parameter.
     *
     * @param workSpec The WorkSpec to check
     */
    public abstract boolean isWorkConstrained(JobSpec workSpec);

    /**
     * Whether the given state value leaves this controller's constraint unmet.
     *
     * @param value The newly received constraint state value
     * @return {@code true} if the work should be constrained
     */
    public abstract boolean isConstrainedState(Object value);

    /** Value handed on with an unmet constraint. */
    public abstract int getSchedulerLimit();
}
