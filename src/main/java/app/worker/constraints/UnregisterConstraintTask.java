/*
 * Detaches one ConstraintEmitter from its controller's tracker when invoked, stops the tracker
 * once its last listener is gone, and returns the unit result.
 */
package app.worker.constraints;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import trackers.StateTracker;

public final class UnregisterConstraintTask extends Lambda implements Function0 {

    public final ConstraintController controller;
    public final ConstraintEmitter listener;

    public UnregisterConstraintTask(ConstraintController controller, ConstraintEmitter listener) {
        super(0);
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public Object invoke() {
        StateTracker tracker = controller.tracker;
        ConstraintEmitter emitter = this.listener;
        tracker.getClass();
        // The listener list is changed under the tracker's own lock.
        synchronized (tracker.lock) {
            boolean removed = tracker.listeners.remove(emitter);
            // Stopping requires an actual removal, so a repeated call, or one for an emitter never
            // registered, cannot stop tracking for the others.
            if (removed && tracker.listeners.isEmpty()) {
                tracker.stopTracking();
            }
        }
        return Unit.INSTANCE;
    }
}
