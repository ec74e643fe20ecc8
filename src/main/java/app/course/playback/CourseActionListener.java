/*
 * Click listener binding a Course to CourseDetailActivity: actions 0, 1 and 2 all call playVideo,
 * and any other action plays the audio when getHasAudio is true and otherwise shows a no-audio
 * toast.
 */
package app.course.playback;

import android.view.View;

import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class CourseActionListener implements View.OnClickListener {
    public final int action;

    public final Course course;

    public final CourseDetailActivity activity;

    /**
     * This two-argument form always uses action 3, which is the audio branch.
     */
    public CourseActionListener(Course course, CourseDetailActivity activity) {
        this.action = 3;
        this.course = course;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CourseDetailActivity activity = this.activity;
        Course course = this.course;
        switch (action) {
            case 0: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                activity.playVideo(course);
                return;
            }
            case 1: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                activity.playVideo(course);
                return;
            }
            case 2: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                activity.playVideo(course);
                return;
            }
            default: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                // Checks the flag first, so startAudio is never reached for a course without audio.
                if (!course.getHasAudio()) {
                    activity.showToast("该课程暂无音频");
                } else {
                    activity.startAudio(course);
                }
                return;
            }
        }
    }

    /**
     * Takes any action index; every index above 2 also reaches the audio branch.
     */
    public CourseActionListener(CourseDetailActivity activity, Course course, int action) {
        this.action = action;
        this.activity = activity;
        this.course = course;
    }
}
