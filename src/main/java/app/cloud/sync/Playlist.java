/*
 * Value type pairing a playlist id and name with the list of its item ids. equals and hashCode
 * include that list, so they follow its contents. Changing the list after the object is placed in
 * a hash set or map changes its hash.
 */
package app.cloud.sync;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Playlist {
    public final String id;
    public final String name;
    public final List ids;

    public Playlist(String id, String name, List ids) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.name = name;
        this.ids = ids;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Playlist)) {
            return false;
        }
        Playlist playlist = (Playlist) other;
        return Intrinsics.areEqual(this.id, playlist.id) && Intrinsics.areEqual(this.name, playlist.name) && Intrinsics.areEqual(this.ids, playlist.ids);
    }

    @Override
    public final int hashCode() {
        return this.ids.hashCode() + (this.id.hashCode() * 31 + (this.name == null ? 0 : this.name.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        return "Playlist(id=" + this.id + ", name=" + this.name + ", ids=" + this.ids + ")";
    }
}
