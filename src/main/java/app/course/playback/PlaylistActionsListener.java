/*
 * Handles choices from playlist dialogs in one of two modes, fixed by which constructor is used.
 * Mode 0 reacts to an item menu: index 0 opens a rename dialog, 1 asks for delete confirmation,
 * and 2 starts DeletePlaylistCoroutine through BuildersKt.launch. Mode 1 is the confirmed delete: it
 * rewrites the stored playlists without this one and reloads the activity.
 */
package app.course.playback;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.cloud.sync.Playlist;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.ui.PlaylistActivity;

public final class PlaylistActionsListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Playlist playlist;
    public final PlaylistActivity activity;

    /**
     * The argument order selects the mode: (playlist, activity) gives mode 1, the delete, and the
     * reverse order below gives mode 0, so swapping the arguments changes behaviour.
     */
    public PlaylistActionsListener(Playlist playlist, PlaylistActivity activity) {
        this.mode = 1;
        this.playlist = playlist;
        this.activity = activity;
    }

    public PlaylistActionsListener(PlaylistActivity activity, Playlist playlist) {
        this.mode = 0;
        this.activity = activity;
        this.playlist = playlist;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Indexes outside 0 to 2 do nothing.
                if (which == 0) {
                    Playlist pl = playlist;
                    PlaylistActivity playlistActivity = activity;
                    EditText nameInput = new EditText(playlistActivity);
                    nameInput.setText(pl.name);
                    nameInput.setPadding(40, 30, 40, 30);
                    AlertDialog.Builder builder = new AlertDialog.Builder(playlistActivity).setTitle("重命名").setView(nameInput);
                    builder.setPositiveButton("保存", new PlaylistChoiceDialogListener(nameInput, pl, playlistActivity, 1));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else if (which == 1) {
                    Playlist pl = playlist;
                    PlaylistActivity playlistActivity = activity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(playlistActivity).setTitle("删除列表");
                    builder.setMessage("确定删除「" + pl.name + "」？该操作不可恢复。");
                    // The delete button gets a listener built in the (playlist, activity) order,
                    // so pressing it runs mode 1 below.
                    builder.setPositiveButton("删除", new PlaylistActionsListener(pl, playlistActivity));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else if (which == 2) {
                    Playlist pl = playlist;
                    PlaylistActivity playlistActivity = activity;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(playlistActivity), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new DeletePlaylistCoroutine(pl, playlistActivity));
                }
                break;
            default:
                Playlist pl = playlist;
                PlaylistActivity playlistActivity = activity;
                String id = pl.id;
                // Every stored playlist whose id differs from this one is kept, so all entries
                // sharing the id are dropped; if none match, an identical list is saved back.
                ArrayList playlists = AppUtils.loadPlaylists();
                ArrayList filtered = new ArrayList();
                for (Object entry : playlists) {
                    Playlist stored = (Playlist) entry;
                    if (!Objects.equals(stored.id, id)) filtered.add(entry);
                }
                AppUtils.savePlaylists(filtered);
                playlistActivity.reload();
        }
    }
}
