/*
 * Turns each tracker value into a met or unmet result using the controller's rules and offers that
 * result to a producer channel.
 */
package app.worker.constraints;

import channels.Producer;
import channels.ProducerChannel;

import state.ConstraintMet;
import state.ConstraintResult;
import state.ConstraintUnmet;

/** 约束状态变化监听：把约束状态转换后发送到通道。 */
public final class ConstraintEmitter {

    public final ConstraintController controller;

    public final Producer channel;

    public ConstraintEmitter(ConstraintController controller, Producer channel) {
        this.controller = controller;
        this.channel = channel;
    }

    public void emit(Object value) {
        ConstraintController ctrl = controller;
        // An unmet result carries the controller's getSchedulerLimit value; a met result is always
        // the shared ConstraintMet instance.
        ConstraintResult state = ctrl.isConstrainedState(value) ? new ConstraintUnmet(ctrl.getSchedulerLimit()) : ConstraintMet.INSTANCE;
        ProducerChannel ch = (ProducerChannel) channel;
        ch.getClass();
        ch.offer(state);
    }
}
