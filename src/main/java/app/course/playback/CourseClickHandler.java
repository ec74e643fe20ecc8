/*
 * Callbacks of the detail screen's related-course rows, by kind: 0 (row) switches the screen to
 * the course, 1 (audio button) switches to it and plays its audio, 2 (star) toggles it in the
 * favourites and redraws the rows. The share slot is app.listing.RelatedShareAction.
 */
package app.course.playback;

import android.widget.Toast;

import app.utils.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class CourseClickHandler implements Function1<Object, Unit> {
    public final CourseDetailActivity activity;
    public final int kind;

    public CourseClickHandler(CourseDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object item) {
        Course course = (Course) item;
        switch (kind) {
            case 0:
                activity.switchCourse(course);
                break;
            case 1:
                activity.switchCourse(course);
                activity.startAudio(course);
                break;
            default:
                boolean added = AppUtils.toggleFavorite(course.getId());
                Toast.makeText(activity, added ? "⭐ 已收藏" : "已取消收藏", Toast.LENGTH_SHORT).show();
                // The rows read the favourites when bound, so redrawing them updates the stars.
                activity.relatedAdapter.notifyDataSetChanged();
                break;
        }
        return Unit.INSTANCE;
    }
}
