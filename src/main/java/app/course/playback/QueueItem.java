/*
 * Immutable value for one queue row: its position, its course, and whether it is playing. Equality
 * compares all three.
 */
package app.course.playback;

import kotlin.jvm.internal.Intrinsics;
import top.brirotro.sp.nativeapp.model.Course;

public final class QueueItem {
    public final int index;
    public final Course course;
    public final boolean playing;

    public QueueItem(int index, Course course, boolean playing) {
        this.index = index;
        this.course = course;
        this.playing = playing;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QueueItem)) {
            return false;
        }
        QueueItem queueItem = (QueueItem) other;
        if (this.index != queueItem.index) {
            return false;
        }
        Course course = this.course;
        return Intrinsics.areEqual(course, queueItem.course) && this.playing == queueItem.playing;
    }

    @Override
    public final int hashCode() {
        // Mixes the three fields with factor 31 and uses 1231/1237 for true/false, as
        // Boolean.hashCode does. Index 2, course hash 10 and playing true give (10 + 62) * 31 +
        // 1231 = 3463. course must be non-null here, although equals tolerates null.
        return ((this.course.hashCode() + (this.index * 31)) * 31) + (this.playing ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Item(index=" + this.index + ", course=" + this.course + ", playing=" + this.playing + ")";
    }
}
