/*
 * Orders items by the value the selector picks. Kind 0 sorts highest first, so the best scored
 * related courses lead; equal values compare as 0, and a stable sort keeps their list order.
 */
package app.course.playback;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class ScoreComparator implements Comparator<Object> {
    public final int kind;
    public final Function1<Object, Comparable> selector;

    public ScoreComparator(int kind, Function1<Object, Comparable> selector) {
        this.kind = kind;
        this.selector = selector;
    }

    @Override
    public final int compare(Object a, Object b) {
        // b before a: descending.
        return ComparisonsKt.compareValues(selector.invoke(b), selector.invoke(a));
    }
}
