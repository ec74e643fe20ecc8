/*
 * Compares list items for RecyclerView diffing across three item types chosen by kind: 0 for
 * Course, 1 for Playlist, and any other value for QueueItem. b matches items by id or queue index,
 * and a compares their contents.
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

    @Override public final boolean areContentsTheSame(Object a, Object b) {
        switch (kind) {
            case 0:
                return ((Course) a).equals((Course) b);
            case 1:
                Playlist oa = (Playlist) a;
                Playlist ob = (Playlist) b;
                // Playlist contents match only when id, name and the ids list are all equal, so a
                // rename or any change to ids counts as changed.
                return Intrinsics.areEqual(oa.id, ob.id) && oa.name.equals(ob.name) && oa.ids.equals(ob.ids);
            default:
                return ((QueueItem) a).equals((QueueItem) b);
        }
    }

    @Override public final boolean areItemsTheSame(Object a, Object b) {
        switch (kind) {
            case 0:
                return Intrinsics.areEqual(((Course) a).getId(), ((Course) b).getId());
            case 1:
                return Intrinsics.areEqual(((Playlist) a).id, ((Playlist) b).id);
            default:
                return ((QueueItem) a).index == ((QueueItem) b).index;
        }
    }
}
