/*
 * One handler with three roles, fixed by the screen passed to the constructor. On the queue screen
 * onItemClick plays the tapped course; on the playlists screen showMenu opens a row's options
 * (rename, delete, delete at once) answered by PlaylistActionsListener; on the course detail screen
 * it is the download's progress callback, which AudioDownloadJob calls with the bytes written so far
 * and the total, and which shows the percentage on the cache card from the UI thread.
 */
package app.course.playback;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.cloud.sync.Playlist;
import app.player.MediaControllerHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.PlaylistActivity;
import top.brirotro.sp.nativeapp.ui.QueueActivity;

public final class PlaylistClickHandler implements Function2<Long, Long, Unit> {
    public final Activity activity;

    public PlaylistClickHandler(QueueActivity queueActivity) {
        this.activity = queueActivity;
    }

    public PlaylistClickHandler(PlaylistActivity playlistActivity) {
        this.activity = playlistActivity;
    }

    public PlaylistClickHandler(CourseDetailActivity courseDetailActivity) {
        this.activity = courseDetailActivity;
    }

    /**
     * Queue row tap: playCourse keeps the queue and makes the course current; the list and the mini
     * player are redrawn 400 ms later, as after next and previous.
     */
    public final void onItemClick(int position, Course course) {
        QueueActivity queueActivity = (QueueActivity) this.activity;
        queueActivity.miniBoxHidden = false;
        MediaControllerHolder.playCourse(queueActivity, course);
        queueActivity.handler.postDelayed(new QueueScrollRunnable(queueActivity, 3), 400);
    }

    /** The playlist row's menu button; the item index reaches PlaylistActionsListener mode 0. */
    public final void showMenu(View anchor, Playlist playlist) {
        PlaylistActivity playlistActivity = (PlaylistActivity) this.activity;
        new AlertDialog.Builder(playlistActivity)
                .setTitle(playlist.name)
                .setItems(new String[]{"重命名", "删除", "立即删除"}, new PlaylistActionsListener(playlistActivity, playlist))
                .show();
    }

    /** Download progress: a total of 0 or less (unknown length) shows 0 %. */
    @Override
    public final Unit invoke(Long downloaded, Long total) {
        int percent = total > 0L ? (int) (downloaded * 100L / total) : 0;
        this.activity.runOnUiThread(new CacheProgressRunnable((CourseDetailActivity) this.activity, percent, 1));
        return Unit.INSTANCE;
    }
}
