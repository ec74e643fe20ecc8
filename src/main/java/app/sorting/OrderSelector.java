/*
 * Picks the value a list is ordered by. Kind 3 is used for the detail screen's related courses,
 * whose entries are (course, score) pairs: it selects the score.
 */
package app.sorting;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class OrderSelector implements Function1<Object, Comparable> {
    public final int kind;

    public OrderSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Comparable invoke(Object item) {
        return (Comparable) ((Pair) item).getSecond();
    }
}
