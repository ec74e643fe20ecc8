/*
 * Runnable that carries a millisecond position to one of three targets, chosen by mode. Mode 0
 * seeks the shared MediaController and toasts the resume point on the course detail screen. Mode 1
 * and any other value did so for media3 internals that app code cannot reach: they do nothing.
 */
package app.course.playback;

import androidx.media3.session.MediaController;

import java.util.Arrays;

import app.player.MediaControllerHolder;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class DelayedSeekRunnable implements Runnable {
    public final int mode;
    public final long positionMs;
    public final Object target;

    @Override
    public final void run() {
        long j = this.positionMs;
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                int i = CourseDetailActivity.defaultSpeedIndex;
                MediaController mediaController = MediaControllerHolder.controller;
                MediaController controller = MediaControllerHolder.controller;
                if (controller != null) {
                    controller.seekTo(j);
                }
                CourseDetailActivity activity = (CourseDetailActivity) obj;
                activity.getClass();
                // The toast shows minutes and zero-padded seconds: 125000 ms is 125 s, so 2:05.
                // The toast appears even when no controller was there to seek.
                int seconds = (int) (j / 1000);
                int minutes = seconds / 60;
                int remainder = seconds % 60;
                activity.showToast("⏩ 续播 "
                        .concat(String.format("%d:%02d",
                        Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(remainder)}, 2))));
                return;
        }
    }

    public DelayedSeekRunnable(Object obj, long j, int i) {
        this.mode = i;
        this.target = obj;
        this.positionMs = j;
    }

    /**
     * Shortcut for mode 0, where target is the course detail activity.
     */
    public DelayedSeekRunnable(long j, CourseDetailActivity courseDetailActivity) {
        this.mode = 0;
        this.positionMs = j;
        this.target = courseDetailActivity;
    }
}
