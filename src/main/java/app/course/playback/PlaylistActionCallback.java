/*
 * Serves two jobs chosen by kind. Kind 0 treats target as PlaylistActivity and opens
 * PlaylistDetailActivity for the Playlist it receives. Any other kind expects an IOException and
 * sets the flag s on target. Both branches return L1.j.a.
 */
package app.course.playback;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import app.cloud.sync.Playlist;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import top.brirotro.sp.nativeapp.ui.PlaylistActivity;
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;

public final class PlaylistActionCallback implements Function1 {
    public final int kind;
    public final Object target;

    public PlaylistActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override public final Object invoke(Object _p) {
        Object r;
        switch (kind) {
            case 0:
                Playlist pl = (Playlist) _p;
                PlaylistActivity _this = (PlaylistActivity) target;
                Context _this2 = (Context) _this;
                Intent i = new Intent(_this2, PlaylistDetailActivity.class);
                // Only the playlist's id and name travel to the detail screen, under the extras
                // pl_id and pl_name; the Playlist object itself is not passed.
                i.putExtra("pl_id", pl.id);
                i.putExtra("pl_name", pl.name);
                _this2.startActivity(i);
                r = Unit.INSTANCE;
                break;
            default:
                r = Unit.INSTANCE;
        }
        return r;
    }
}
