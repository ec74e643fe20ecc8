/*
 * Compares list items for RecyclerView diffing across three item types chosen by kind: 0 for
 * Course, 1 for Playlist, and any other value for QueueItem. areItemsTheSame matches items by id or queue index,
 * and areContentsTheSame compares their contents.
 */
package app.course.playback;

import app.cloud.sync.Playlist;
import top.brirotro.sp.nativeapp.model.Course;
import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    public final int kind;

    public ItemDiffCallback(int kind) {
        super();
        this.kind = kind;
    }

    @Override public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        switch (kind) {
            case 0:
                return ((Course) oldItem).equals((Course) newItem);
            case 1:
                Playlist oldPlaylist = (Playlist) oldItem;
                Playlist newPlaylist = (Playlist) newItem;
                // Playlist contents match only when id, name and the ids list are all equal, so a
                // rename or any change to ids counts as changed.
                return Intrinsics.areEqual(oldPlaylist.id, newPlaylist.id) && oldPlaylist.name.equals(newPlaylist.name) && oldPlaylist.ids.equals(newPlaylist.ids);
            default:
                return ((QueueItem) oldItem).equals((QueueItem) newItem);
        }
    }

    @Override public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        switch (kind) {
            case 0:
                return Intrinsics.areEqual(((Course) oldItem).getId(), ((Course) newItem).getId());
            case 1:
                return Intrinsics.areEqual(((Playlist) oldItem).id, ((Playlist) newItem).id);
            default:
                return ((QueueItem) oldItem).index == ((QueueItem) newItem).index;
        }
    }
}
