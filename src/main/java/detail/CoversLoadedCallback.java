/*
 * Called by CoverImageLoader.loadCovers once disc covers are available (from the cache or after a
 * fetch, possibly off the main thread): redraws the detail screen's disc on the UI thread through
 * CourseDetailRunnable action 0.
 */
package detail;

import app.course.playback.CourseDetailRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class CoversLoadedCallback implements Function0<Unit> {
    public final int kind;
    public final CourseDetailActivity activity;

    public CoversLoadedCallback(int kind, CourseDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        activity.runOnUiThread(new CourseDetailRunnable(activity, 0));
        return Unit.INSTANCE;
    }
}
