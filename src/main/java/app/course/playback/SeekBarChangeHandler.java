/*
 * Handles drags on a progress bar shared by three screens, with kind choosing the screen. While
 * the user drags, it previews the target time in that screen's time label; on release, it seeks
 * the shared MediaController to the matching position. Positions come from MediaControllerHolder's
 * duration, and nothing is previewed or sought while that duration is not positive. kind must
 * match target's class, because each branch casts target to one activity type.
 */
package app.course.playback;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.session.MediaController;

import app.player.MediaControllerHolder;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.QueueActivity;

public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    // 0：课程详情页，1：主界面，其他：播放队列页
    public final int kind;
    /**
     * Cast to CourseDetailActivity, MainActivity or QueueActivity according to kind. A mismatch
     * throws ClassCastException on the first drag event.
     */
    public final AppCompatActivity target;

    /**
     * The activity comes first and the kind second, which is the reverse of the field order.
     */
    public SeekBarChangeHandler(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void noOp(SeekBar seekBar) {}

    // 进度条取值按千分比映射到媒体时长
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label. Progress set by code arrives with fromUser false, so
        // it never rewrites the label.
        switch (this.kind) {
            case 0:
                if (fromUser) {
                    long duration = MediaControllerHolder.getDurationMs();
                    if (duration > 0L) {
                        // Example: a duration of 240000 ms with progress 250 gives 60000 ms.
                        // Integer division rounds down, so a duration of 1999 ms with progress 1
                        // gives 1 ms.
                        long position = duration * progress / 1000L;
                        TextView timeView = ((CourseDetailActivity) this.target).auTime;
                        if (timeView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("auTime");
                            throw null;
                        }
                        // Shows the previewed position over the total, both formatted by the
                        // activity's own formatDuration.
                        timeView.setText(CourseDetailActivity.formatDuration(position) + " / " + CourseDetailActivity.formatDuration(duration));
                    }
                }
                break;
            case 1:
                if (fromUser) {
                    long duration = MediaControllerHolder.getDurationMs();
                    if (duration > 0L) {
                        long position = duration * progress / 1000L;
                        TextView timeView = ((MainActivity) this.target).miniTime;
                        if (timeView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mpTime");
                            throw null;
                        }
                        timeView.setText(MainActivity.formatTime(position) + " / " + MainActivity.formatTime(duration));
                    }
                }
                break;
            default:
                if (fromUser) {
                    long duration = MediaControllerHolder.getDurationMs();
                    if (duration > 0L) {
                        long position = duration * progress / 1000L;
                        TextView timeView = ((QueueActivity) this.target).mpTime;
                        if (timeView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mpTime");
                            throw null;
                        }
                        timeView.setText(QueueActivity.formatTime(position) + " / " + QueueActivity.formatTime(duration));
                    }
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The course and main screens raise their seeking flag when a drag starts. The queue screen
        // sets no flag.
        switch (this.kind) {
            case 0:
                ((CourseDetailActivity) this.target).userSeeking = true;
                break;
            case 1:
                ((MainActivity) this.target).isSeeking = true;
                break;
            default:
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens only on release, so a drag does not send one seek per progress step.
        switch (this.kind) {
            case 0: {
                long duration = MediaControllerHolder.getDurationMs();
                if (duration > 0L && seekBar != null) {
                    // Reads the bar's final progress directly, so the seek uses the position where
                    // the thumb came to rest.
                    long position = duration * seekBar.getProgress() / 1000L;
                    MediaController controller = MediaControllerHolder.controller;
                    // With no controller the seek is skipped, but the flag below is still cleared,
                    // so the screen never stays stuck in seeking mode.
                    if (controller != null) controller.seekTo(position);
                }
                ((CourseDetailActivity) this.target).userSeeking = false;
                break;
            }
            case 1: {
                long duration = MediaControllerHolder.getDurationMs();
                if (duration > 0L && seekBar != null) {
                    long position = duration * seekBar.getProgress() / 1000L;
                    MediaController controller = MediaControllerHolder.controller;
                    if (controller != null) controller.seekTo(position);
                }
                MainActivity activity = (MainActivity) this.target;
                activity.isSeeking = false;
                // The main screen also posts a MainDelayedTask built with 10 on its handler, to
                // run 200 ms after release.
                activity.mainHandler.postDelayed(new MainDelayedTask(activity, 10), 200L);
                break;
            }
            default: {
                long duration = MediaControllerHolder.getDurationMs();
                if (duration > 0L && seekBar != null) {
                    long position = duration * seekBar.getProgress() / 1000L;
                    MediaController controller = MediaControllerHolder.controller;
                    // The queue screen seeks in the same way but has no seeking flag to clear.
                    if (controller != null) controller.seekTo(position);
                }
                break;
            }
        }
    }
}
