/*
 * Holds a split strategy with no trimming and a limit of Integer.MAX_VALUE, so the piece count is
 * effectively uncapped. split collects every piece from a SplitIterator into an unmodifiable list.
 */
package app.util.functional;

import com.google.common.base.CharMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import splitting.SplitStrategy;

public final class Splitter {
    public final SplitStrategy strategy;
    public final int limit;
    public final CharMatcher trimmer;

    public Splitter(SplitStrategy splitStrategy) {
        this.strategy = splitStrategy;
        this.trimmer = CharMatcher.none();
        this.limit = Integer.MAX_VALUE;
    }

    public final List<String> split(CharSequence charSequence) {
        // Dereferencing rejects null input with NullPointerException before any iteration.
        charSequence.getClass();
        SplitIterator splitIterator = new SplitIterator(this.strategy, this, charSequence);
        ArrayList parts = new ArrayList();
        while (splitIterator.hasNext()) {
            parts.add(splitIterator.next());
        }
        return Collections.unmodifiableList(parts);
    }
}
