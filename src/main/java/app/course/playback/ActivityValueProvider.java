/*
 * Supplies one value from MainActivity each time a() is called, with kind fixed at construction
 * choosing the source.
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class ActivityValueProvider extends Y1.i_2 implements X1.a_2 {
    public final int kind;
    public final MainActivity activity;

    public ActivityValueProvider(MainActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override public final Object a() {
        // Kind 0 reads activity.y's value and 1 returns activity.d(); any other number, negatives
        // included, falls to activity.c().
        switch (kind) {
            case 0: return activity.y.getValue();
            case 1: return activity.d();
            default: return activity.c();
        }
    }
}
