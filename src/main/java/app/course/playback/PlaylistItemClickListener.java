/*
 * Handles clicks in a playlist row: mode 0 hands the playlist to the adapter's onRowClick
 * callback, and any other mode shows the menu for the clicked view and playlist.
 */
package app.course.playback;

import android.view.View;

import app.cloud.sync.Playlist;

public final class PlaylistItemClickListener implements View.OnClickListener {
    public final int mode;
    public final PlaylistAdapter holder;
    public final Playlist playlist;

    public PlaylistItemClickListener(PlaylistAdapter holder, Playlist playlist, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.playlist = playlist;
    }


    @Override public final void onClick(View v) {
        switch (mode) {
            case 0:
                ((PlaylistActionCallback) holder.onRowClick).invoke(playlist);
                break;
            default:
                ((PlaylistClickHandler) holder.recyclerView).showMenu(v, playlist);
        }
    }
}
