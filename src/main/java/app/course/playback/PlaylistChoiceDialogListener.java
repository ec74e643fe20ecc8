/*
 * Dialog click handler shared by two screens. input, target and activity are typed as Object or
 * AppCompatActivity and cast according to mode. Mode 0, on the course detail screen, adds the course to
 * the playlist picked from a list and reports whether it was added. Any other mode, on the
 * playlist screen, renames a playlist to the text typed in an EditText and reloads that screen.
 * Callers must pair the mode with matching argument types, or the casts throw ClassCastException.
 */
package app.course.playback;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;
import app.cloud.sync.Playlist;
import kotlin.text.StringsKt;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.PlaylistActivity;
import app.utils.AppUtils;

public final class PlaylistChoiceDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object input;
    public final Object target;
    public final AppCompatActivity activity;

    public PlaylistChoiceDialogListener(Object input, Object target, AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.input = input;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppCompatActivity activity = this.activity;
        Object target = this.target;
        Object input = this.input;
        switch (this.mode) {
            case 0:
                int i2 = CourseDetailActivity.defaultSpeedIndex;
                // The clicked index selects the playlist, so input must list playlists in the same
                // order as the dialog's items.
                Playlist chosen = (Playlist) ((ArrayList) input).get(which);
                boolean added = AppUtils.addToPlaylist(chosen.id, ((Course) target).getId());
                String name = chosen.name;
                String prefix;
                String suffix;
                // addToPlaylist's result picks the wording: true and false each put their own
                // prefix and suffix around the playlist name.
                if (added) {
                    prefix = "已加入「";
                    suffix = "」";
                } else {
                    prefix = "已在「";
                    suffix = "」中";
                }
                String message = prefix + name + suffix;
                ((CourseDetailActivity) activity).showToast(message);
                return;
            default:
                int i3 = PlaylistActivity.DEFAULT_VALUE;
                // The click index is unused in this branch. The new name comes from the EditText,
                // trimmed, and a blank name does nothing, not even a reload.
                String newName = StringsKt.trim(((EditText) input).getText().toString()).toString();
                if (newName.length() > 0) {
                    String id = ((Playlist) target).id;
                    Intrinsics.checkNotNullParameter(id, "id");
                    ArrayList playlists = AppUtils.loadPlaylists();
                    Iterator it = playlists.iterator();
                    int matchIndex = 0;
                    // Linear search for the playlist by id: matchIndex ends at the index of the first
                    // match, or -1 if no saved playlist has that id.
                    while (true) {
                        if (!it.hasNext()) {
                            matchIndex = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((Playlist) it.next()).id, id)) {
                            break;
                        }
                        matchIndex++;
                    }
                    // If the id is not found, nothing is saved, but the screen still reloads
                    // below.
                    if (matchIndex >= 0) {
                        Playlist playlist = (Playlist) playlists.get(matchIndex);
                        String playlistId = playlist.id;
                        Intrinsics.checkNotNullParameter(playlistId, "id");
                        List courseIds = playlist.ids;
                        // A new Playlist replaces the old one at the same index. It keeps the id
                        // and course ids and changes only the name, and then the whole list is
                        // saved.
                        playlists.set(matchIndex, new Playlist(playlistId, newName, courseIds));
                        AppUtils.savePlaylists(playlists);
                    }
                    ((PlaylistActivity) activity).reload();
                    return;
                }
                return;
        }
    }
}
