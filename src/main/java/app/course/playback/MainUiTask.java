/*
 * Moves a disc cover refresh onto the UI thread: invoke() hands a MainDelayedTask to runOnUiThread and
 * returns kotlin.Unit.INSTANCE. Kind 0 posts task kind 3 and every other kind posts task kind 0; both of those
 * run the same showCurrentCover call.
 */
package app.course.playback;

/**
 * MainActivity 的回调：在 UI 线程刷新唱片封面
 * kind=0: 投递 MainDelayedTask kind=3
 * kind=1: 投递 MainDelayedTask kind=0
 */
public final class MainUiTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final top.brirotro.sp.nativeapp.ui.MainActivity activity;

    public MainUiTask(top.brirotro.sp.nativeapp.ui.MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        final top.brirotro.sp.nativeapp.ui.MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.runOnUiThread(new MainDelayedTask(activity, 3));
                return result;
            }
            default: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.runOnUiThread(new MainDelayedTask(activity, 0));
                return result;
            }
        }
    }
}
