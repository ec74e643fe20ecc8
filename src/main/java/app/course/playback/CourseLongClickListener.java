/*
 * Turns a long press on a course row into a call to the adapter's itemAction, passing
 * the course bound at construction.
 */
package app.course.playback;

import android.view.View;

import top.brirotro.sp.nativeapp.model.Course;

public final class CourseLongClickListener implements View.OnLongClickListener {
    public final CourseAdapter adapter;
    public final Course course;

    public CourseLongClickListener(CourseAdapter adapter, Course course) {
        this.adapter = adapter;
        this.course = course;
    }


    @Override public final boolean onLongClick(View v) {
        PlaylistItemAction action = adapter.itemAction;
        // Returns true, consuming the long press, only when itemAction is set; with null it
        // returns false, so the event is not consumed.
        boolean consumed = false;
        if (action != null) {
            action.invoke(course);
            consumed = true;
        }
        return consumed;
    }
}
