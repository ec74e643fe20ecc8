/*
 * Immutable value holding one history entry's id, title, position, duration and updatedAt. equals
 * and hashCode both cover all five fields, so two entries that differ only in updatedAt are
 * unequal and usually hash apart.
 */
package app.cloud.sync;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryItem {
    public final String id;
    public final String title;
    public final long position;
    public final long duration;
    public final long updatedAt;

    public HistoryItem(String id, String title, long position, long duration, long updatedAt) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.title = title;
        this.position = position;
        this.duration = duration;
        this.updatedAt = updatedAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryItem)) {
            return false;
        }
        HistoryItem historyItem = (HistoryItem) other;
        return Intrinsics.areEqual(this.id, historyItem.id) && Intrinsics.areEqual(this.title, historyItem.title) && this.position == historyItem.position && this.duration == historyItem.duration && this.updatedAt == historyItem.updatedAt;
    }

    @Override
    public final int hashCode() {
        int hash = (this.id.hashCode() * 31 + (this.title == null ? 0 : this.title.hashCode())) * 31;
        long position = this.position;
        // Each long is folded to an int by XOR of its high and low halves, as Long.hashCode does.
        // The running hash is then multiplied by 31 before the next field is added.
        int withPosition = (hash + ((int) ((position >>> 32) ^ position))) * 31;
        long duration = this.duration;
        int withDuration = (withPosition + ((int) ((duration >>> 32) ^ duration))) * 31;
        long updatedAt = this.updatedAt;
        return withDuration + ((int) ((updatedAt >>> 32) ^ updatedAt));
    }

    @Override
    public final String toString() {
        // The printed prefix is HisItem, and the keys are shortened to pos, dur and at.
        return appendLast(new StringBuilder("HisItem(id=").append(this.id).append(", title=").append(this.title)
                .append(", pos=").append(this.position).append(", dur=").append(this.duration).append(", at="),
                this.updatedAt, ")");
    }

    /** Appends the last value and the closing text, and returns the whole string. */
    private static String appendLast(StringBuilder sb, long value, String end) {
        return sb.append(value).append(end).toString();
    }
}
