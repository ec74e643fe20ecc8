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
        long positionMs = this.positionMs;
        Object target = this.target;
        switch (this.mode) {
            case 0:
                MediaController controller = MediaControllerHolder.controller;
                if (controller != null) {
                    controller.seekTo(positionMs);
                }
                CourseDetailActivity activity = (CourseDetailActivity) target;
                // The toast shows minutes and zero-padded seconds: 125000 ms is 125 s, so 2:05.
                // The toast appears even when no controller was there to seek.
                int seconds = (int) (positionMs / 1000);
                int minutes = seconds / 60;
                int remainder = seconds % 60;
                activity.showToast("⏩ 续播 "
                        .concat(String.format("%d:%02d",
                        Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(remainder)}, 2))));
                return;
        }
    }

    public DelayedSeekRunnable(Object target, long positionMs, int mode) {
        this.mode = mode;
        this.target = target;
        this.positionMs = positionMs;
    }

    /**
     * Shortcut for mode 0, where target is the course detail activity.
     */
    public DelayedSeekRunnable(long positionMs, CourseDetailActivity activity) {
        this.mode = 0;
        this.positionMs = positionMs;
        this.target = activity;
    }
}
