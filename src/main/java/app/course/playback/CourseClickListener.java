/*
 * Routes a click on one part of a course row to one of the adapter's callbacks, with index picking
 * which: 0 toggles the favourite, 1 shares, 2 is the play click, and any other value opens.
 */
package app.course.playback;

import android.view.View;

import top.brirotro.sp.nativeapp.model.Course;

public final class CourseClickListener implements View.OnClickListener {
    public final int index;
    public final CourseAdapter adapter;
    public final Course course;

    public CourseClickListener(CourseAdapter adapter, Course course, int index) {
        this.index = index;
        this.adapter = adapter;
        this.course = course;
    }

    @Override public final void onClick(View v) {
        switch (index) {
            case 0:
                // Every branch passes the course bound at construction, not one looked up from the
                // clicked view.
                adapter.onToggleFav.invoke(course);
                break;
            case 1:
                adapter.onShare.invoke(course);
                break;
            case 2:
                adapter.onPlay.invoke(course);
                break;
            default:
                adapter.onItemClick.invoke(course);
        }
    }
}
