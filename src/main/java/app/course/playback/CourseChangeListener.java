/*
 * A course detail screen's registration for track changes of the shared player. The screen adds its
 * one instance to MediaControllerHolder.listeners while it plays audio and removes it in onDestroy;
 * MediaControllerHolder.notifyCourseChanged reads activity from each entry and, when that screen
 * shows another course, rebinds it to the new one on its UI thread (SwitchRunnable kind 7).
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class CourseChangeListener {
    public final CourseDetailActivity activity;

    public CourseChangeListener(CourseDetailActivity activity) {
        this.activity = activity;
    }
}
