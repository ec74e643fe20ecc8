/*
 * Deferred refresh work for the queue screen, posted on the activity's handler by the queue
 * controls. Action 0 refreshes the course list, 2 the mini player, and 1 and 3 both. Action 5
 * redraws the mini player's disc cover. Action 4 and any other value look up the playing course in
 * the displayed list and pass its index to the RecyclerView's scrollToPosition. The runnable reads the activity
 * and PlaybackQueue when it runs, not when it was posted.
 */
package app.course.playback;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.player.PlaybackQueue;
import app.cloud.sync.CoverImageLoader;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.QueueActivity;

public final class QueueScrollRunnable implements Runnable {
    public final int action;
    public final QueueActivity activity;

    public QueueScrollRunnable(QueueActivity queueActivity, int action) {
        this.action = action;
        this.activity = queueActivity;
    }

    @Override
    public final void run() {
        QueueActivity queueActivity = this.activity;
        // Shared by the lookup branches: matchIndex holds the found index, with -1 meaning not found, and
        // position counts rows as the loop walks.
        int matchIndex = -1;
        int position = 0;
        switch (this.action) {
            case 0:
                int i2 = QueueActivity.DEFAULT_INDEX;
                queueActivity.refreshCourseList();
                return;
            case 1:
                int i3 = QueueActivity.DEFAULT_INDEX;
                queueActivity.refreshCourseList();
                queueActivity.refreshMiniPlayer();
                return;
            case 2:
                int i4 = QueueActivity.DEFAULT_INDEX;
                queueActivity.refreshMiniPlayer();
                return;
            case 3:
                int i5 = QueueActivity.DEFAULT_INDEX;
                queueActivity.refreshCourseList();
                queueActivity.refreshMiniPlayer();
                return;
            case 4:
                // Scroll to the course that is currently playing.
                for (Course course : (List<Course>) queueActivity.displayedCourses) {
                    String id = course.getId();
                    // PlaybackQueue.currentCourse() is read again for every row; with no current course,
                    // each id is compared against null.
                    Course current = PlaybackQueue.currentCourse();
                    // With displayed [A, B, C] and B current, the loop stops with matchIndex = 1.
                    if (Intrinsics.areEqual(id, current != null ? current.getId() : null)) {
                        matchIndex = position;
                        break;
                    }
                    position++;
                }
                // If no displayed row matches, matchIndex stays -1 and scrollToPosition is not called.
                if (matchIndex >= 0) {
                    RecyclerView recyclerView = queueActivity.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(matchIndex);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                }
                return;
            case 5:
                int i7 = QueueActivity.DEFAULT_INDEX;
                try {
                    List covers = CoverImageLoader.covers;
                    ImageView imageView = queueActivity.miniDisc;
                    if (imageView != null) {
                        // Passes false to showCurrentCover, while the course detail screen passes true
                        // for its disc.
                        CoverImageLoader.showCurrentCover(imageView, false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mpDisc");
                        throw null;
                    }
                } catch (Exception unused) {
                    // Any exception thrown in the cover step is swallowed, and the runnable simply
                    // returns.
                    return;
                }
            default:
                // Same lookup as action 4, so any unlisted action value behaves like 4.
                for (Course course : (List<Course>) queueActivity.displayedCourses) {
                    String id = course.getId();
                    Course current = PlaybackQueue.currentCourse();
                    if (Intrinsics.areEqual(id, current != null ? current.getId() : null)) {
                        matchIndex = position;
                        break;
                    }
                    position++;
                }
                if (matchIndex >= 0) {
                    RecyclerView recyclerView = queueActivity.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(matchIndex);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                }
                return;
        }
    }
}
