/*
 * Click listener that runs a CacheToggleTask. Both mode values lead to the same call, task.get(),
 * and its Unit return value is dropped.
 */
package app.course.playback;

import android.view.View;

public final class CacheButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final CacheToggleTask task;

    public CacheButtonClickListener(CacheToggleTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        CacheToggleTask task = this.task;
        // mode only selects a branch. Any value other than 0 takes the default branch, which does
        // the same as 0.
        switch (this.mode) {
            case 0:
                task.get();
                return;
            default:
                task.get();
                return;
        }
    }
}
