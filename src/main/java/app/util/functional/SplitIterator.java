/*
 * Lazily cuts a CharSequence at each character the strategy's CharMatcher matches, handing pieces
 * to Splitter.split through the Iterator protocol. state is 1 when a piece is buffered in
 * nextValue, 2 when the next one must be computed, 3 when input is exhausted, and 4 while
 * computing. offset is where the next piece starts, or -1 once the last piece has been taken.
 */
package app.util.functional;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

import splitting.SplitStrategy;

public final class SplitIterator implements Iterator<String> {
    public final SplitStrategy strategy;
    public String nextValue;
    public int state;
    public final CharSequence sequence;
    public final CharMatcher trimmer;
    public int offset = 0;
    public int limit;

    public SplitIterator(SplitStrategy splitStrategy, Splitter splitter, CharSequence charSequence) {
        this.strategy = splitStrategy;
        this.state = 2;
        this.trimmer = splitter.trimmer;
        this.limit = splitter.limit;
        this.sequence = charSequence;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int end;
        int currentState = this.state;
        // State 4 on entry means an earlier computation threw before finishing, so the iterator
        // stays unusable.
        if (currentState == 4) {
            throw new IllegalStateException();
        }
        // State 1 gives ordinal 0 (piece buffered) and state 3 gives ordinal 2 (done); only state
        // 2 falls through to compute.
        int ordinal = currentState - 1;
        if (ordinal == 0) {
            return true;
        }
        if (ordinal == 2) {
            return false;
        }
        this.state = 4;
        int start = this.offset;
        String nextPart = null;
        while (true) {
            int position = this.offset;
            if (position == -1) {
                this.state = 3;
                break;
            }
            CharMatcher separator = this.strategy.matcher;
            CharSequence charSequence = this.sequence;
            int length = charSequence.length();
            Preconditions.checkPositionIndex(position, length);
            // Linear scan from offset for the first matching character; position becomes -1 when
            // none is left.
            while (true) {
                if (position >= length) {
                    position = -1;
                    break;
                }
                if (separator.matches(charSequence.charAt(position))) {
                    break;
                }
                position++;
            }
            // Without a separator the piece runs to the end and offset -1 marks it as the last;
            // otherwise the next piece starts just past the separator.
            if (position == -1) {
                end = charSequence.length();
                this.offset = -1;
            } else {
                this.offset = position + 1;
                end = position;
            }
            int nextOffset = this.offset;
            // An offset that did not move past start is bumped by one and the search retried
            // instead of emitting a piece.
            if (nextOffset == start) {
                int advanced = nextOffset + 1;
                this.offset = advanced;
                if (advanced > charSequence.length()) {
                    this.offset = -1;
                }
            } else {
                CharMatcher trimmer = this.trimmer;
                if (start < end) {
                    charSequence.charAt(start);
                    trimmer.getClass();
                }
                if (end > start) {
                    charSequence.charAt(end - 1);
                    trimmer.getClass();
                }
                int remaining = this.limit;
                // When the limit reaches 1 the piece takes the rest of the input, separators
                // included; otherwise each emitted piece lowers the limit by one.
                if (remaining == 1) {
                    end = charSequence.length();
                    this.offset = -1;
                    if (end > start) {
                        charSequence.charAt(end - 1);
                        trimmer.getClass();
                    }
                } else {
                    this.limit = remaining - 1;
                }
                // Empty pieces are kept: "a,,b" split on ',' gives "a", "", "b", and "a," ends
                // with "".
                nextPart = charSequence.subSequence(start, end).toString();
                break;
            }
        }
        this.nextValue = nextPart;
        if (this.state != 3) {
            this.state = 1;
            return true;
        }
        return false;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Iterator
    public final String next() {
        String result;
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Marking the slot as consumed makes the following hasNext compute a fresh piece.
        this.state = 2;
        result = this.nextValue;
        this.nextValue = null;
        return result;
    }
}
