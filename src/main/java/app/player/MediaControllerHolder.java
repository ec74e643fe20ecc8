/*
 * Holds the single Media3 controller for AudioService in static fields and drives it from the app.
 * connect builds the controller asynchronously, and playCourse turns the play queue into media
 * items and starts playback. The other methods read or change player state and return defaults
 * while no controller exists. The play mode is kept in PlaybackQueue and mapped onto shuffle and
 * repeat whenever it changes or new items are set. Every start or track change restarts one
 * 5-second main-looper task.
 */
package app.player;

import base.PositionSaveTask;

import app.work.SwitchRunnable;

import app.cloud.sync.AudioCache;

import app.course.playback.CourseChangeListener;

import kotlin.NoWhenBranchMatchedException;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ListenableFuture;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

/**
 * Static holder for the AudioService media controller and the play queue handed to it.
 */
public abstract class MediaControllerHolder {

    /**
     * Null until the asynchronous build completes; each method copies it into a local once before
     * use.
     */
    public static MediaController controller = null;

    public static Handler stopHandler = null;

    public static PositionSaveTask stopTask = null;

    public static String currentMediaId = null;

    /**
     * Set by connect so that overlapping calls build only one controller.
     */
    public static boolean connecting = false;

    public static boolean resumeOnReady = false;

    public static void connect(Context ctx) {
        if (connecting) return;
        connecting = true;

        Context appCtx = ctx.getApplicationContext();
        ComponentName serviceComponent = new ComponentName(ctx, AudioService.class);

        SessionToken token = new SessionToken(appCtx, serviceComponent);
        // buildAsync returns at once, and directExecutor runs the listener on whichever thread
        // completes the future.
        ListenableFuture future = new MediaController.Builder(appCtx, token).buildAsync();

        // SwitchRunnable kind 5 adds the PlaybackEventListener only while connecting is clear, and
        // sets it again itself. So connecting is cleared first, by a listener that runs just before
        // it (listeners run in the order they were added). A failed build leaves it clear, so a
        // later connect can try again.
        future.addListener(() -> connecting = false, MoreExecutors.directExecutor());
        future.addListener(new SwitchRunnable(future, ctx, 5), MoreExecutors.directExecutor());
    }

    public static void playCourse(Context ctx, Course c) {
        MediaController ctrl = controller;
        // Without a controller, this starts connect and posts the SwitchRunnable for this course
        // to the main looper 500 ms later. The call itself plays nothing.
        if (ctrl == null) {
            connect(ctx);
            new Handler(Looper.getMainLooper()).postDelayed(new SwitchRunnable(ctx, c, 4), 500L);
            return;
        }

        List queue;
        // If reading the queue fails, an empty list is used, which then leads to a one-course
        // queue.
        try {
            queue = PlaybackQueue.queue;
        } catch (Exception ignored) {
            queue = Collections.emptyList();
        }

        boolean hasCourse = false;
        if (!queue.isEmpty()) {
            if (!queue.isEmpty()) {
                for (Iterator it = queue.iterator(); it.hasNext(); ) {
                    if (Objects.equals(((Course) it.next()).getId(), c.getId())) {
                        hasCourse = true;
                        break;
                    }
                }
            }
        }
        // A course not already in the queue replaces it with a one-item queue in which that course
        // is current.
        if (!hasCourse) {
            queue = Collections.singletonList(c);
            try {
                PlaybackQueue.setQueue(queue, c.getId());
            } catch (Exception ignored) {}
        }

        int startIndex = 0;
        for (int i = 0; i < queue.size(); i++) {
            if (Objects.equals(((Course) queue.get(i)).getId(), c.getId())) {
                startIndex = i;
                break;
            }
        }

        ArrayList items = new ArrayList();
        for (Iterator it = queue.iterator(); it.hasNext(); ) {
            Course course = (Course) it.next();

            File cacheFile = AudioCache.getCacheFile(ctx, course.getId());
            String uri;
            // A cached file is used only when it is larger than 1024 bytes; smaller or missing
            // files fall back to the remote audio URL.
            if (cacheFile.exists() && cacheFile.length() > 1024L) {
                uri = Uri.fromFile(cacheFile).toString();
            } else {
                uri = course.getAudioUrl();
            }

            MediaItem mediaItem = null;
            // Courses with a blank URI get no media item, so item positions can differ from queue
            // positions.
            if (!StringsKt.isBlank(uri)) {
                MediaMetadata.Builder meta = new MediaMetadata.Builder();
                meta.setTitle(course.getTitle());
                String teacher = course.getTeacher();
                meta.setArtist(StringsKt.isBlank(teacher) ? "ARK课程学习" : teacher);
                meta.setAlbumTitle(course.getCat());

                MediaItem.Builder builder = new MediaItem.Builder();
                builder.setUri(uri);
                builder.setMediaId(course.getId());
                builder.setMediaMetadata(meta.build());
                mediaItem = builder.build();
            }
            if (mediaItem != null) items.add(mediaItem);
        }
        if (items.isEmpty()) return;

        int clickedIndex = 0;
        // The start index is searched among the built items by media id. For a queue A, B, C where
        // A has no URI and C was clicked, the items are B, C and the index is 1. If the clicked
        // course was itself dropped, playback starts at item 0.
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(((MediaItem) items.get(i)).mediaId, c.getId())) {
                clickedIndex = i;
                break;
            }
        }

        ctrl.setMediaItems(items, clickedIndex, 0L);
        // The mode is applied after setMediaItems and before prepare, so shuffle and repeat hold
        // from the first item.
        applyPlayMode(ctrl);
        ctrl.prepare();
        ctrl.play();
        currentMediaId = c.getId();
        try {
            PlaybackQueue.setCurrentId(c.getId());
        } catch (Exception ignored) {}
        scheduleStop(ctx);
    }

    public static long getDurationMs() {
        MediaController c = controller;
        if (c != null) {
            long d = c.getDuration();
            // Media3 reports an unknown duration as a negative value, which is returned as 0 here
            // as well.
            Long valid = d > 0L ? Long.valueOf(d) : null;
            if (valid != null) return valid;
        }
        return 0L;
    }

    public static void applyPlayMode(MediaController ctrl) {
        // Failures are swallowed, including an unmatched mode, which leaves the controller's
        // shuffle and repeat settings unchanged.
        try {
            PlayMode mode = PlaybackQueue.mode;
            int ordinal = mode.ordinal();
            // The mapping goes by ordinal. LIST_LOOP repeats the whole list without shuffle,
            // SHUFFLE repeats all with shuffle on, and SINGLE_LOOP repeats one item.
            switch (ordinal) {
                case 0:
                    ctrl.setShuffleModeEnabled(false);
                    ctrl.setRepeatMode(Player.REPEAT_MODE_ALL);
                    break;
                case 1:
                    ctrl.setRepeatMode(Player.REPEAT_MODE_ALL);
                    ctrl.setShuffleModeEnabled(true);
                    break;
                case 2:
                    ctrl.setShuffleModeEnabled(false);
                    ctrl.setRepeatMode(Player.REPEAT_MODE_ONE);
                    break;
                default: throw new NoWhenBranchMatchedException();
            }
        } catch (Exception ignored) {}
    }

    public static void togglePlayPause() {
        MediaController c = controller;
        if (c != null) {
            if (c.isPlaying()) c.pause();
            else c.play();
        }
    }

    public static boolean isPlaying() {
        MediaController c = controller;
        return c != null && c.isPlaying();
    }

    public static long getPositionMs() {
        MediaController c = controller;
        return c != null ? c.getCurrentPosition() : 0L;
    }

    public static PlayMode cyclePlayMode() {
        PlayMode current = PlaybackQueue.mode;
        PlayMode next;
        // Cycles LIST_LOOP to SHUFFLE to SINGLE_LOOP and back to LIST_LOOP.
        switch (current.ordinal()) {
            case 0:
                next = PlayMode.SHUFFLE;
                break;
            case 1:
                next = PlayMode.SINGLE_LOOP;
                break;
            case 2:
                next = PlayMode.LIST_LOOP;
                break;
            default: throw new NoWhenBranchMatchedException();
        }
        if (PlaybackQueue.mode != next) {
            PlaybackQueue.mode = next;
            // Entering shuffle clears the shuffle history, so earlier picks are not carried over.
            if (next == PlayMode.SHUFFLE) {
                PlaybackQueue.shuffleHistory.clear();
            }
            for (Iterator it = PlaybackQueue.listeners.iterator(); it.hasNext(); ) {
                Runnable listener = (Runnable) it.next();
                try {
                    listener.run();
                } catch (Exception ignored) {}
            }
        }
        // The new mode is stored even without a controller and is applied only when one exists.
        MediaController ctrl = controller;
        if (ctrl != null) applyPlayMode(ctrl);
        return next;
    }

    /**
     * Copy-on-write lets notifyCourseChanged iterate while entries are added or removed.
     */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static void scheduleStop(Context ctx) {
        // Cancels the pending task on the handler that posted it, so at most one such task is
        // pending and each call restarts the 5000 ms delay.
        if (stopTask != null) {
            Handler h = stopHandler;
            if (h != null) h.removeCallbacks(stopTask);
        }
        stopHandler = null;
        stopTask = null;

        Handler h = new Handler(Looper.getMainLooper());
        PositionSaveTask task = new PositionSaveTask(2, h);
        stopHandler = h;
        stopTask = task;
        h.postDelayed(task, 5000L);
    }

    public static void notifyCourseChanged(Course c) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            CourseChangeListener listener = (CourseChangeListener) it.next();
            // Each listener has its own try block, so one that fails, including a null entry, does
            // not stop the rest.
            try {
                // Activities already showing this course are skipped; any other activity is sent a
                // SwitchRunnable for the course on its UI thread.
                if (!Objects.equals(c.getId(), listener.activity.course != null ? listener.activity.course.getId() : null)) {
                    CourseDetailActivity activity = listener.activity;
                    activity.runOnUiThread(new SwitchRunnable(activity, c, 7));
                }
            } catch (Exception ignored) {}
        }
    }
}
