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

import java.util.Collections;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.player.MediaControllerHolder;
import app.player.PlaybackQueue;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;
import app.utils.AppUtils;

// Queues the playlist's courses in playlist order and starts the chosen one.
public final class PlaylistOrderLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaylistDetailActivity activity;
    public final Course course;

    public PlaylistOrderLoader(PlaylistDetailActivity playlistDetailActivity, Course course, Continuation callback) {
        super(2, callback);
        this.activity = playlistDetailActivity;
        this.course = course;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
        // create returns a new loader with the same activity and course but the given callback, so
        // each invocation runs on its own instance right away.
        PlaylistOrderLoader loader = (PlaylistOrderLoader) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation callback) {
        return new PlaylistOrderLoader(this.activity, this.course, callback);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Course course = this.course;
        PlaylistDetailActivity playlistDetailActivity = this.activity;
        // The resume value is checked first; the queue is touched only after this check passes.
        ResultKt.throwOnFailure(result);
        try {
            Iterable items = playlistDetailActivity.items;
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
            // Capacity never goes below 16: if mapCapacity yields 7, the map still starts at 16.
            int initialCapacity = capacity < 16 ? 16 : capacity;
            LinkedHashMap coursesById = new LinkedHashMap<>(initialCapacity);
            for (Object item : items) {
                // If two items share an id, the later one wins, because put overwrites.
                coursesById.put(((Course) item).getId(), item);
            }
            Iterable playlistCourseIds = AppUtils.getPlaylistCourses(playlistDetailActivity.playlistId);
            ArrayList orderedCourses = new ArrayList<>();
            // Order comes from the playlist's id list, not from items. Items [A, B, C] with
            // playlist ids [C, X, A] give the queue [C, A], because X has no loaded course and is
            // skipped.
            for (String id : (Iterable<String>) playlistCourseIds) {
                Course playlistCourse = (Course) coursesById.get(id);
                if (playlistCourse != null) {
                    orderedCourses.add(playlistCourse);
                }
            }
            MediaControllerHolder.connect(playlistDetailActivity);
            PlaybackQueue.setQueue(orderedCourses, course.getId());
            MediaControllerHolder.playCourse(playlistDetailActivity, course);
        } catch (Exception unused) {
            MediaControllerHolder.connect(playlistDetailActivity);
            PlaybackQueue.setQueue(Collections.singletonList(course), course.getId());
            MediaControllerHolder.playCourse(playlistDetailActivity, course);
        }
        return Unit.INSTANCE;
    }
}
