/*
 * Stands in for work-runtime's greedy-scheduler TimeLimiter, whose launcher is private: the
 * launcher that stops a tracked work once its time is up.
 */
package app.scheduling;

import androidx.work.impl.WorkLauncher;

public final class TimeLimiter {
    public final WorkLauncher launcher;

    public TimeLimiter(WorkLauncher launcher) {
        this.launcher = launcher;
    }
}
