/*
 * Main-thread step for the course detail screen that uses one int in two ways. Mode 0 passes it to
 * playAdjacent; any other mode writes it as download progress into the cache bar and hint text.
 */
package app.course.playback;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.player.PlaybackQueue;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class CacheProgressRunnable implements Runnable {
    public final int mode;
    public final CourseDetailActivity activity;
    public final int progress;

    /**
     * The ints arrive as (progress, mode): callers pass the value first and the mode last.
     */
    public CacheProgressRunnable(CourseDetailActivity activity, int progress, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        int progress = this.progress;
        CourseDetailActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // playAdjacent is called only when PlaybackQueue.queue or the loaded playlist has
                // entries; with both empty, this mode does nothing.
                if (PlaybackQueue.queue.size() > 0 || !((List) activity.playlist).isEmpty()) {
                    activity.playAdjacent(progress);
                    return;
                }
                return;
            default:
                ProgressBar progressBar = activity.pbCache;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pbCache");
                    throw null;
                }
                progressBar.setProgress(progress);
                TextView textView = activity.tvCacheHint;
                if (textView != null) {
                    // The bar receives the raw value, and the hint ends with it plus a percent
                    // sign, so progress 42 shows 42%.
                    textView.setText("下载中 " + progress + "%");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCacheHint");
                    throw null;
                }
        }
    }
}
