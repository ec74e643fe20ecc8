package functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A callback without arguments, as the cloud pull hands it on (CloudPullTask, CallbackRunnable):
 * it is kotlin.jvm.functions.Function0, so invoke() is the real Function0 member.
 */
public interface Action extends Function0<Unit> {
}
