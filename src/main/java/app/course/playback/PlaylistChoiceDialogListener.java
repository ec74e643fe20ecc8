/*
 * Dialog click handler shared by two screens. input, target and activity are typed as Object or
 * BaseActivity and cast according to mode. Mode 0, on the course detail screen, adds the course to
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

    public PlaylistChoiceDialogListener(Object obj, Object obj2, AppCompatActivity baseActivity, int i) {
        this.mode = i;
        this.input = obj;
        this.target = obj2;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppCompatActivity baseActivity = this.activity;
        Object obj = this.target;
        Object obj2 = this.input;
        switch (this.mode) {
            case 0:
                int i2 = CourseDetailActivity.defaultSpeedIndex;
                // The clicked index selects the playlist, so input must list playlists in the same
                // order as the dialog's items.
                Playlist chosen = (Playlist) ((ArrayList) obj2).get(i);
                boolean addToPlaylist = AppUtils.addToPlaylist(chosen.id, ((Course) obj).getId());
                String str = chosen.name;
                String prefix;
                String suffix;
                // addToPlaylist's result picks the wording: true and false each put their own
                // prefix and suffix around the playlist name.
                if (addToPlaylist) {
                    prefix = "已加入「";
                    suffix = "」";
                } else {
                    prefix = "已在「";
                    suffix = "」中";
                }
                String message = prefix + str + suffix;
                ((CourseDetailActivity) baseActivity).showToast(message);
                return;
            default:
                int i3 = PlaylistActivity.DEFAULT_VALUE;
                // The click index is unused in this branch. The new name comes from the EditText,
                // trimmed, and a blank name does nothing, not even a reload.
                String trim = StringsKt.trim(((EditText) obj2).getText().toString()).toString();
                if (trim.length() > 0) {
                    String str2 = ((Playlist) obj).id;
                    Intrinsics.checkNotNullParameter(str2, "id");
                    ArrayList loadPlaylists = AppUtils.loadPlaylists();
                    Iterator it = loadPlaylists.iterator();
                    int i4 = 0;
                    // Linear search for the playlist by id: i4 ends at the index of the first
                    // match, or -1 if no saved playlist has that id.
                    while (true) {
                        if (!it.hasNext()) {
                            i4 = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((Playlist) it.next()).id, str2)) {
                            break;
                        }
                        i4++;
                    }
                    // If the id is not found, nothing is saved, but the screen still reloads
                    // below.
                    if (i4 >= 0) {
                        Playlist playlist = (Playlist) loadPlaylists.get(i4);
                        String str3 = playlist.id;
                        Intrinsics.checkNotNullParameter(str3, "id");
                        List list = playlist.ids;
                        // A new Playlist replaces the old one at the same index. It keeps the id
                        // and course ids and changes only the name, and then the whole list is
                        // saved.
                        loadPlaylists.set(i4, new Playlist(str3, trim, list));
                        AppUtils.savePlaylists(loadPlaylists);
                    }
                    ((PlaylistActivity) baseActivity).reload();
                    return;
                }
                return;
        }
    }
}
