/*
 * Handles the two acting buttons of the per-course dialog on the playlist screen. Mode 0 removes
 * the course from the playlist and from the shared PlaybackQueue, then reloads. Any other mode
 * hands a PlaylistOrderLoader for the course to BuildersKt.launch, as PlaylistItemAction action 1 does.
 */
package app.course.playback;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.lifecycle.LifecycleOwnerKt;

import app.player.PlaybackQueue;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;

public final class RemoveCourseListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PlaylistDetailActivity activity;
    public final Course course;

    public RemoveCourseListener(PlaylistDetailActivity playlistDetailActivity, Course course, int mode) {
        this.mode = mode;
        this.activity = playlistDetailActivity;
        this.course = course;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Course course = this.course;
        PlaylistDetailActivity activity = this.activity;
        switch (mode) {
            case 0: {
                AppUtils.removeFromPlaylist(activity.playlistId, course.getId());
                CopyOnWriteArrayList listeners = PlaybackQueue.listeners;
                String id = course.getId();
                Intrinsics.checkNotNullParameter(id, "id");
                Iterator iterator = PlaybackQueue.queue.iterator();
                // Finds the first queue position of the id, or -1 when it is absent; in that case
                // the queue is untouched, and only the playlist removal and the reload happen.
                int matchIndex = 0;
                while (true) {
                    if (iterator.hasNext()) {
                        if (Objects.equals(((Course) iterator.next()).getId(), id)) {
                            break;
                        } else {
                            matchIndex++;
                        }
                    } else {
                        matchIndex = -1;
                        break;
                    }
                }
                // Also drop the course from the play queue, keeping the current index on the same item
                if (matchIndex >= 0) {
                    // Every entry with the id is filtered out, but the index shift below uses only
                    // the first match, so duplicates move currentIndex back by one.
                    Iterable iterable = PlaybackQueue.queue;
                    ArrayList remaining = new ArrayList();
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Object item = it.next();
                        if (!Objects.equals(((Course) item).getId(), id)) {
                            remaining.add(item);
                        }
                    }
                    PlaybackQueue.queue = remaining;
                    int oldIndex = PlaybackQueue.currentIndex;
                    // Removing the current item itself leaves the index in place, so it points to
                    // the next item: queue A, B, C with current 1 becomes A, C, and index 1 now
                    // holds C.
                    if (oldIndex > matchIndex) {
                        PlaybackQueue.currentIndex = oldIndex - 1;
                    }
                    // Removing the last item while it is current pulls the index back to the new
                    // end, and emptying the queue sets it to -1.
                    if (PlaybackQueue.currentIndex >= remaining.size()) {
                        PlaybackQueue.currentIndex = PlaybackQueue.queue.size() - 1;
                    }
                    // The queue is persisted before the listeners are notified.
                    PlaybackQueue.persist();
                    PlaybackQueue.notifyListeners();
                }
                activity.reload();
                return;
            }
            default: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistOrderLoader(activity, course, null));
                return;
            }
        }
    }
}
