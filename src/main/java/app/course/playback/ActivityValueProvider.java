/*
 * Supplies one value from MainActivity each time a() is called, with kind fixed at construction
 * choosing the source.
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class ActivityValueProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MainActivity activity;

    public ActivityValueProvider(MainActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override public final Object invoke() {
        // Kind 0 returns the default factory and 1 the ViewModelStore; any other number, negatives
        // included, falls to the default creation extras.
        switch (kind) {
            case 0: return activity.getDefaultViewModelProviderFactory();
            case 1: return activity.getViewModelStore();
            default: return activity.getDefaultViewModelCreationExtras();
        }
    }
}
