/*
 * Keeps the playback queue and the holder in step when the player moves to another media item,
 * then tells course listeners about the new current course.
 */
package app.player;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.util.Objects;

import top.brirotro.sp.nativeapp.model.Course;

public final class PlaybackEventListener implements Player.Listener {

    public final Context context;

    public PlaybackEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onMediaItemTransition(MediaItem item, int reason) {
        if (item == null) return;
        String id = item.mediaId;
        // Items without a media id cannot be matched to a course, so they are ignored.
        if (id == null) return;

        try {
            Course c = PlaybackQueue.currentCourse();
            if (!Objects.equals(c != null ? c.getId() : null, id)) {
                PlaybackQueue.setCurrentId(id);
            }
            MediaControllerHolder.currentMediaId = id;
            MediaControllerHolder.scheduleStop(context);
        } catch (Exception ignored) {}

        // A separate try block means listeners are still notified if updating the queue or
        // rescheduling the stop task failed.
        try {
            Course c = PlaybackQueue.currentCourse();
            if (c != null) MediaControllerHolder.notifyCourseChanged(c);
        } catch (Exception ignored) {}
    }
}
