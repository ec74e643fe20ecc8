/*
 * Immutable value holding one history entry's id, title, position, duration and updatedAt. equals
 * and hashCode both cover all five fields, so two entries that differ only in updatedAt are
 * unequal and usually hash apart.
 */
package app.cloud.sync;

public final class HistoryItem {
    public final String id;
    public final String title;
    public final long position;
    public final long duration;
    public final long updatedAt;

    public HistoryItem(String id, String title, long position, long duration, long updatedAt) {
        Y1.h_2.e(id, "id");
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
        return Y1.h_2.a(this.id, historyItem.id) && Y1.h_2.a(this.title, historyItem.title) && this.position == historyItem.position && this.duration == historyItem.duration && this.updatedAt == historyItem.updatedAt;
    }

    @Override
    public final int hashCode() {
        int hash = B.i_2.f(this.id.hashCode() * 31, 31, this.title);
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
        return B.i_2.n(new StringBuilder("HisItem(id=").append(this.id).append(", title=").append(this.title)
                .append(", pos=").append(this.position).append(", dur=").append(this.duration).append(", at="),
                this.updatedAt, ")");
    }
}
