/*
 * fragment's DefaultSpecialEffectsController.AnimationEffect (private there): the effect that runs
 * one fragment view's animation; info carries the operation it belongs to.
 */
package app.transition;

public final class AnimationEffect {
    public final AnimationInfo info;

    public AnimationEffect(AnimationInfo info) {
        this.info = info;
    }

    /** The effect's animation info (DefaultSpecialEffectsController.AnimationInfo): its operation. */
    public static final class AnimationInfo {
        public final EffectOperation operation;

        public AnimationInfo(EffectOperation operation) {
            this.operation = operation;
        }
    }
}
