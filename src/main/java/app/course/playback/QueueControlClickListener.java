/*
 * One click listener class for the queue screen's controls, with the control chosen by action.
 * Action 0 closes the screen, 1 goes to the next course and the default to the previous one, 2
 * stops playback and hides the mini player, 3 toggles play/pause, and 4 cycles playback speed. All
 * state lives in QueueActivity and in the static MediaControllerHolder and PlaybackQueue. After a
 * track change or toggle, the refresh is posted on the activity's handler as a QueueScrollRunnable
 * instead of running inline.
 */
package app.course.playback;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.session.MediaController;

import kotlin.jvm.internal.Intrinsics;
import app.player.MediaControllerHolder;
import app.player.PlaybackQueue;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.QueueActivity;

public final class QueueControlClickListener implements View.OnClickListener {
    public final int action;
    public final QueueActivity activity;

    public QueueControlClickListener(QueueActivity queueActivity, int action) {
        this.action = action;
        this.activity = queueActivity;
    }

    @Override
    public final void onClick(View view) {
        QueueActivity queueActivity = this.activity;
        switch (this.action) {
            case 0:
                int i0 = QueueActivity.DEFAULT_INDEX;
                queueActivity.finish();
                return;
            case 1:
                int i = QueueActivity.DEFAULT_INDEX;
                Course next = PlaybackQueue.next(true);
                // next returns null at the end of the queue. Then only a short toast (duration 0)
                // is shown and nothing is posted.
                if (next == null) {
                    Toast.makeText(queueActivity, "已经是最后一首", 0).show();
                    return;
                } else {
                    MediaControllerHolder.playCourse(queueActivity, next);
                    // QueueScrollRunnable action 3 refreshes both the course list and the mini
                    // player, 400 ms later.
                    queueActivity.handler.postDelayed(new QueueScrollRunnable(queueActivity, 3), 400);
                    return;
                }
            case 2:
                // The hidden flag is set first. Playback is stopped only if a controller is
                // connected; the rest of the teardown runs either way.
                queueActivity.miniBoxHidden = true;
                MediaController mediaController = MediaControllerHolder.controller;
                if (mediaController != null) {
                    mediaController.stop();
                }
                MediaControllerHolder.currentMediaId = null;
                Animator animator = queueActivity.discAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                // The animator field is cleared even when it was already null.
                queueActivity.discAnimator = null;
                View miniBox = queueActivity.miniBox;
                if (miniBox != null) {
                    miniBox.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("miniBox");
                    throw null;
                }
            case 3:
                int i2 = QueueActivity.DEFAULT_INDEX;
                MediaControllerHolder.togglePlayPause();
                // Action 2 refreshes only the mini player, 150 ms after the toggle.
                queueActivity.handler.postDelayed(new QueueScrollRunnable(queueActivity, 2), 150);
                return;
            case 4:
                int nextIndex = queueActivity.speedIndex + 1;
                float[] speedOptions = queueActivity.speedOptions;
                // The index wraps: with 4 options and speedIndex 3, the next index is 4 % 4 = 0.
                // speedOptions must be non-empty, or the modulo throws.
                queueActivity.speedIndex = nextIndex % speedOptions.length;
                float speed = speedOptions[queueActivity.speedIndex];
                MediaController controller = MediaControllerHolder.controller;
                if (controller != null) {
                    // With no controller, the new speed is stored and shown on the label but not
                    // applied.
                    controller.setPlaybackSpeed(speed);
                }
                TextView speedLabel = queueActivity.miniSpeed;
                if (speedLabel != null) {
                    // The label is the float followed by x, so 1.5 gives 1.5x.
                    speedLabel.setText(speed + "x");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mpSpeed");
                throw null;
            default:
                int i4 = QueueActivity.DEFAULT_INDEX;
                // previous returns null at the start of the queue, mirroring the next branch. A
                // successful step posts QueueScrollRunnable action 1, which refreshes the list and
                // the mini player.
                Course previous = PlaybackQueue.previous(true);
                if (previous == null) {
                    Toast.makeText(queueActivity, "已经是第一首", 0).show();
                    return;
                } else {
                    MediaControllerHolder.playCourse(queueActivity, previous);
                    queueActivity.handler.postDelayed(new QueueScrollRunnable(queueActivity, 1), 400);
                    return;
                }
        }
    }
}
