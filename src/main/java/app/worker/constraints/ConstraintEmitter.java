/*
 * Turns each tracker value into a met or unmet result using the controller's rules and offers that
 * result to a producer channel.
 */
package app.worker.constraints;

import kotlinx.coroutines.channels.ProducerScope;

import androidx.work.impl.constraints.ConstraintsState;

/** 约束状态变化监听：把约束状态转换后发送到通道。 */
public final class ConstraintEmitter {

    public final ConstraintController controller;

    public final ProducerScope channel;

    public ConstraintEmitter(ConstraintController controller, ProducerScope channel) {
        this.controller = controller;
        this.channel = channel;
    }

    public void emit(Object value) {
        ConstraintController ctrl = controller;
        // An unmet result carries the controller's getSchedulerLimit value; a met result is always
        // the shared ConstraintsMet instance.
        ConstraintsState state = ctrl.isConstrainedState(value) ? new ConstraintsState.ConstraintsNotMet(ctrl.getSchedulerLimit()) : ConstraintsState.ConstraintsMet.INSTANCE;
        channel.getClass();
        channel.offer(state);
    }
}
