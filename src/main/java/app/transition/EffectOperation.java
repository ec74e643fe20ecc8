/*
 * fragment's SpecialEffectsController.Operation, reduced to its effects: complete drops a finished
 * effect, and once none is left the operation runs its completion listeners.
 */
package app.transition;

import java.util.ArrayList;

public final class EffectOperation {
    public final ArrayList<Object> effects = new ArrayList<>();
    public final ArrayList<Runnable> completionListeners = new ArrayList<>();

    public void complete(Object effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            for (Runnable listener : completionListeners) {
                listener.run();
            }
        }
    }
}
