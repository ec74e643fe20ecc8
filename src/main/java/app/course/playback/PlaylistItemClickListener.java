/*
 * Handles clicks in a playlist row: mode 0 hands the playlist to the adapter's onRowClick
 * callback, and any other mode shows the menu for the clicked view and playlist.
 */
package app.course.playback;

import android.view.View;

import app.cloud.sync.Playlist;

public final class PlaylistItemClickListener implements View.OnClickListener {
    public final int mode;
    public final PlaylistAdapter adapter;
    public final Playlist playlist;

    public PlaylistItemClickListener(PlaylistAdapter adapter, Playlist playlist, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.playlist = playlist;
    }


    @Override public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((PlaylistActionCallback) adapter.onRowClick).invoke(playlist);
                break;
            default:
                ((PlaylistClickHandler) adapter.recyclerView).showMenu(view, playlist);
        }
    }
}
