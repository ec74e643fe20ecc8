/*
 * Suspend block that rebuilds the playback queue when a course is picked on a playlist detail
 * screen. invokeSuspend maps the activity's loaded courses by id and reorders them by the
 * playlist's stored id list. It passes that list to PlaybackQueue with the chosen course as
 * current, then connects the media controller and starts playback. If any exception occurs, it
 * falls back to a queue holding only the chosen course.
 */
package app.course.playback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import collections.CollectionSizes;
import collections.MapSizing;
import continuations.SuspendCallback;
import core.UnitResult;
import functions.BinaryFunction;
import lists.ListFactory;
import app.player.MediaControllerHolder;
import app.player.PlaybackQueue;
import result.ResultChecks;
import suspending.SuspendBlock;
import tasks.TaskScope;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;
import app.utils.AppUtils;

// Queues the playlist's courses in playlist order and starts the chosen one.
public final class PlaylistOrderLoader extends SuspendBlock implements BinaryFunction {
    public final PlaylistDetailActivity activity;
    public final Course course;

    public PlaylistOrderLoader(PlaylistDetailActivity playlistDetailActivity, Course course, SuspendCallback callback) {
        super(2, callback);
        this.activity = playlistDetailActivity;
        this.course = course;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope scope = (TaskScope) obj;
        // create returns a new loader with the same activity and course but the given callback, so
        // each invocation runs on its own instance right away.
        PlaylistOrderLoader loader = (PlaylistOrderLoader) create((SuspendCallback) obj2, scope);
        UnitResult unit = UnitResult.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final SuspendCallback create(SuspendCallback callback, Object obj) {
        return new PlaylistOrderLoader(this.activity, this.course, callback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Course course = this.course;
        PlaylistDetailActivity playlistDetailActivity = this.activity;
        // The resume value is checked first; the queue is touched only after this check passes.
        ResultChecks.throwOnFailure(obj);
        try {
            Iterable items = playlistDetailActivity.items;
            int capacity = MapSizing.capacityFor(CollectionSizes.sizeOrDefault(items));
            // Capacity never goes below 16: if capacityFor yields 7, the map still starts at 16.
            int initialCapacity = capacity < 16 ? 16 : capacity;
            LinkedHashMap linkedHashMap = new LinkedHashMap<>(initialCapacity);
            for (Object item : items) {
                // If two items share an id, the later one wins, because put overwrites.
                linkedHashMap.put(((Course) item).getId(), item);
            }
            Iterable playlistCourses = AppUtils.getPlaylistCourses(playlistDetailActivity.playlistId);
            ArrayList arrayList = new ArrayList<>();
            // Order comes from the playlist's id list, not from items. Items [A, B, C] with
            // playlist ids [C, X, A] give the queue [C, A], because X has no loaded course and is
            // skipped.
            for (String id : (Iterable<String>) playlistCourses) {
                Course course2 = (Course) linkedHashMap.get(id);
                if (course2 != null) {
                    arrayList.add(course2);
                }
            }
            MediaControllerHolder.connect(playlistDetailActivity);
            CopyOnWriteArrayList courses = PlaybackQueue.courses;
            PlaybackQueue.setQueue(arrayList, course.getId());
            MediaControllerHolder.playCourse(playlistDetailActivity, course);
        } catch (Exception unused) {
            MediaControllerHolder.connect(playlistDetailActivity);
            CopyOnWriteArrayList courses = PlaybackQueue.courses;
            PlaybackQueue.setQueue(ListFactory.single(course), course.getId());
            MediaControllerHolder.playCourse(playlistDetailActivity, course);
        }
        return UnitResult.INSTANCE;
    }
}
