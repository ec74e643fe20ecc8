/*
 * Stands in for work-runtime's ConstraintTracker, whose lock, listener list and current state are
 * private: the listeners (ConstraintEmitters) it reports state to, guarded by lock, the last state,
 * and stopTracking for when the last listener goes.
 */
package trackers;

import java.util.LinkedHashSet;

public abstract class StateTracker {
    public final Object lock = new Object();
    public final LinkedHashSet<Object> listeners = new LinkedHashSet<>();
    public Object state;

    public abstract void stopTracking();
}
