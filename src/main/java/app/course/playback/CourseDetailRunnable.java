/*
 * Deferred updates for the course detail screen, chosen by action. Action 0 redraws the disc cover
 * and, when nothing is playing, resets the disc's rotation to 0. Action 3 attaches the activity's
 * controllerListener to the shared MediaController and then refreshes the playback UI. Actions 1,
 * 2 and any other value only call updatePlaybackUi. All state read here lives in the activity and
 * in MediaControllerHolder.
 */
package app.course.playback;

import android.view.View;
import android.widget.ImageView;

import androidx.media3.session.MediaController;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.player.MediaControllerHolder;
import app.cloud.sync.CoverImageLoader;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class CourseDetailRunnable implements Runnable {
    public final int action;
    public final CourseDetailActivity activity;

    public CourseDetailRunnable(CourseDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CourseDetailActivity activity = this.activity;
                int i = CourseDetailActivity.defaultSpeedIndex;
                try {
                    List covers = CoverImageLoader.covers;
                    ImageView imageView = activity.ivDisc;
                    if (imageView != null) {
                        // showCurrentCover gets true, unlike the queue screen's mini disc, which
                        // passes false.
                        CoverImageLoader.showCurrentCover(imageView, true);
                        // Rotation is reset only when nothing is playing; while playing, the disc
                        // keeps its current angle.
                        if (!MediaControllerHolder.isPlaying()) {
                            View view = activity.ivDisc;
                            if (view != null) {
                                view.setRotation(0.0f);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("ivDisc");
                                throw null;
                            }
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("ivDisc");
                    throw null;
                } catch (Exception unused) {
                    // Any exception from the cover step is swallowed, and the runnable returns
                    // without touching the disc further.
                    return;
                }
            case 1:
                int i2 = CourseDetailActivity.defaultSpeedIndex;
                this.activity.updatePlaybackUi();
                return;
            case 2:
                int i3 = CourseDetailActivity.defaultSpeedIndex;
                this.activity.updatePlaybackUi();
                return;
            case 3:
                int i4 = CourseDetailActivity.defaultSpeedIndex;
                CourseDetailActivity detailActivity = this.activity;
                CourseDetailPlayerListener listener = detailActivity.controllerListener;
                // The listener must be non-null, and this check runs even when no controller is
                // connected.
                Intrinsics.checkNotNullParameter(listener, "l");
                MediaController controller = MediaControllerHolder.controller;
                // With no controller, the listener is not registered, but the UI is still
                // refreshed below.
                if (controller != null) {
                    controller.addListener(listener);
                }
                detailActivity.updatePlaybackUi();
                return;
            default:
                int i5 = CourseDetailActivity.defaultSpeedIndex;
                this.activity.updatePlaybackUi();
                return;
        }
    }
}
