/*
 * Handles choices from playlist dialogs in one of two modes, fixed by which constructor is used.
 * Mode 0 reacts to an item menu: index 0 opens a rename dialog, 1 asks for delete confirmation,
 * and 2 starts DeletePlaylistCoroutine through h2.u_2.k. Mode 1 is the confirmed delete: it
 * rewrites the stored playlists without this one and reloads the activity.
 */
package app.course.playback;

import android.content.Context;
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

    @Override public final void onClick(DialogInterface d, int w) {
        switch (mode) {
            case 0:
                // Indexes outside 0 to 2 do nothing.
                if (w == 0) {
                    Playlist _p2 = playlist;
                    PlaylistActivity _this2 = activity;
                    Context _this3 = (Context) _this2;
                    EditText et = new EditText(_this3);
                    et.setText(_p2.name);
                    et.setPadding(40, 30, 40, 30);
                    AlertDialog.Builder b = new AlertDialog.Builder(_this3).setTitle("重命名").setView(et);
                    b.setPositiveButton("保存", new PlaylistChoiceDialogListener(et, _p2, _this2, 1));
                    b.setNegativeButton("取消", null);
                    b.show();
                } else if (w == 1) {
                    Playlist _p3 = playlist;
                    PlaylistActivity _this4 = activity;
                    Context _this5 = (Context) _this4;
                    AlertDialog.Builder b2 = new AlertDialog.Builder(_this5).setTitle("删除列表");
                    b2.setMessage("确定删除「" + _p3.name + "」？该操作不可恢复。");
                    // The delete button gets a listener built in the (playlist, activity) order,
                    // so pressing it runs mode 1 below.
                    b2.setPositiveButton("删除", new PlaylistActionsListener(_p3, _this4));
                    b2.setNegativeButton("取消", null);
                    b2.show();
                } else if (w == 2) {
                    Playlist _p2b = playlist;
                    PlaylistActivity _this6 = activity;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(_this6), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new DeletePlaylistCoroutine(_p2b, _this6));
                }
                break;
            default:
                Playlist _p = playlist;
                PlaylistActivity _this = activity;
                String id = _p.id;
                // Every stored playlist whose id differs from this one is kept, so all entries
                // sharing the id are dropped; if none match, an identical list is saved back.
                ArrayList pls = AppUtils.loadPlaylists();
                ArrayList filtered = new ArrayList();
                for (Object _e : pls) {
                    Playlist p = (Playlist) _e;
                    if (!Objects.equals(p.id, id)) filtered.add(_e);
                }
                AppUtils.savePlaylists(filtered);
                _this.reload();
        }
    }
}
