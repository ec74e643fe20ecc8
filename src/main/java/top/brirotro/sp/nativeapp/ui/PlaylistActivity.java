/*
 * The user's playlists, each row with its name, "N 首" and a menu button. A row opens the playlist
 * detail screen (PlaylistActionCallback 0); the menu (PlaylistClickHandler.showMenu) renames or
 * deletes it. The new-list button asks for a name (PlaylistActivityClickListener 1). reload reads
 * the stored playlists again; it runs on every resume and after each change.
 */
package top.brirotro.sp.nativeapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.cloud.sync.Playlist;
import app.course.playback.PlaylistActionCallback;
import app.course.playback.PlaylistActivityClickListener;
import app.course.playback.PlaylistAdapter;
import app.course.playback.PlaylistClickHandler;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.R;

public final class PlaylistActivity extends AppCompatActivity {
    public static int DEFAULT_VALUE;

    public PlaylistAdapter adapter;
    public TextView tvEmpty;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_playlist);

        findViewById(R.id.btnBack).setOnClickListener(new PlaylistActivityClickListener(this, 0));
        findViewById(R.id.btnNewPlaylist).setOnClickListener(new PlaylistActivityClickListener(this, 1));
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);

        adapter = new PlaylistAdapter(new PlaylistActionCallback(0, this), new PlaylistClickHandler(this));
        RecyclerView rv = (RecyclerView) findViewById(R.id.rvList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Also picks up courses added on the detail screens since the list was last shown.
        reload();
    }

    public final void reload() {
        ArrayList<Playlist> playlists = AppUtils.loadPlaylists();
        adapter.submitList(playlists);
        tvEmpty.setVisibility(playlists.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
