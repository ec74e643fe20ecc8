/*
 * Click listener that runs a CacheToggleTask. Both mode values lead to the same call, task.get(),
 * and its UnitResult return value is dropped.
 */
package app.course.playback;

import android.view.View;

import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class CacheButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final CacheToggleTask task;

    public CacheButtonClickListener(CacheToggleTask cacheToggleTask, int i) {
        this.mode = i;
        this.task = cacheToggleTask;
    }

    @Override
    public final void onClick(View view) {
        CacheToggleTask cacheToggleTask = this.task;
        // mode only selects a branch. Any value other than 0 takes the default branch, which does
        // the same as 0.
        switch (this.mode) {
            case 0:
                int i = CourseDetailActivity.defaultSpeedIndex;
                cacheToggleTask.get();
                return;
            default:
                int i2 = CourseDetailActivity.defaultSpeedIndex;
                cacheToggleTask.get();
                return;
        }
    }
}
