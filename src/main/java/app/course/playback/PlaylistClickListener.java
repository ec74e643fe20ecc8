/*
 * Click handler for the playlist detail screen: mode 0 closes the activity, and any other mode
 * asks for confirmation before emptying the playlist.
 */
package app.course.playback;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;

public final class PlaylistClickListener implements View.OnClickListener {
    public final int mode;

    public final PlaylistDetailActivity activity;

    public PlaylistClickListener(PlaylistDetailActivity playlistDetailActivity, int mode) {
        this.mode = mode;
        this.activity = playlistDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        PlaylistDetailActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                activity.finish();
                return;
            }
            default: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                // The message embeds activity.playlistName; only the 清空 button acts, through
                // ClearPlaylistListener, while 取消 gets a null listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("清空列表");
                String message = "移除「" + activity.playlistName + "」内全部歌曲？";
                builder.setMessage(message);
                builder.setPositiveButton("清空", new ClearPlaylistListener(activity));
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }
        }
    }
}
