/*
 * Serves two jobs chosen by kind. Kind 0 treats target as PlaylistActivity and opens
 * PlaylistDetailActivity for the Playlist it receives. Any other kind expects an IOException and
 * sets the flag s on target. Both branches return kotlin.Unit.INSTANCE.
 */
package app.course.playback;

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


    @Override public final Object invoke(Object value) {
        Object result;
        switch (kind) {
            case 0:
                Playlist playlist = (Playlist) value;
                PlaylistActivity activity = (PlaylistActivity) target;
                Intent intent = new Intent(activity, PlaylistDetailActivity.class);
                // Only the playlist's id and name travel to the detail screen, under the extras
                // pl_id and pl_name; the Playlist object itself is not passed.
                intent.putExtra("pl_id", playlist.id);
                intent.putExtra("pl_name", playlist.name);
                activity.startActivity(intent);
                result = Unit.INSTANCE;
                break;
            default:
                result = Unit.INSTANCE;
        }
        return result;
    }
}
