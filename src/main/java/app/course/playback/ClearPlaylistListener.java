/*
 * Positive-button handler that removes every course id of activity.playlistId one at a time
 * through AppUtils and then reloads the activity; an empty playlist only reloads.
 */
package app.course.playback;

import android.content.DialogInterface;

import java.util.List;

import app.utils.AppUtils;
import kotlin.collections.CollectionsKt;
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;

public final class ClearPlaylistListener implements DialogInterface.OnClickListener {

    public final PlaylistDetailActivity activity;

    public ClearPlaylistListener(PlaylistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PlaylistDetailActivity activity = this.activity;
        // Iterate over a copy so removal does not affect the loop
        for (String courseId : (List<String>) CollectionsKt.toList(AppUtils.getPlaylistCourses(activity.playlistId))) {
            AppUtils.removeFromPlaylist(activity.playlistId, courseId);
        }
        // Reloads once after the loop, not once per removal.
        activity.reload();
    }
}
