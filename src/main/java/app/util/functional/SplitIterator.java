package app.util.functional;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

import splitting.CharMatcherFactory;

public final class SplitIterator implements Iterator<String> {
    public final CharMatcherFactory config;
    public String nextValue;
    public int state;
    public final CharSequence sequence;
    public final CharMatcher strategy;
    public int offset = 0;
    public int limit;

    public SplitIterator(CharMatcherFactory charMatcherFactory, Splitter splitter, CharSequence charSequence) {
        this.config = charMatcherFactory;
        this.state = 2;
        this.strategy = splitter.strategy;
        this.limit = splitter.limit;
        this.sequence = charSequence;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int end;
        int currentState = this.state;
        if (currentState == 4) {
            throw new IllegalStateException();
        }
        int ordinal = currentState - 1;
        if (ordinal == 0) {
            return true;
        }
        if (ordinal == 2) {
            return false;
        }
        this.state = 4;
        int start = this.offset;
        String str = null;
        while (true) {
            int position = this.offset;
            if (position == -1) {
                this.state = 3;
                break;
            }
            CharMatcher separator = this.config.matcher;
            CharSequence charSequence = this.sequence;
            int length = charSequence.length();
            Preconditions.checkPositionIndex(position, length);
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
            if (position == -1) {
                end = charSequence.length();
                this.offset = -1;
            } else {
                this.offset = position + 1;
                end = position;
            }
            int nextOffset = this.offset;
            if (nextOffset == start) {
                int advanced = nextOffset + 1;
                this.offset = advanced;
                if (advanced > charSequence.length()) {
                    this.offset = -1;
                }
            } else {
                CharMatcher splitStrategy = this.strategy;
                if (start < end) {
                    charSequence.charAt(start);
                    splitStrategy.getClass();
                }
                if (end > start) {
                    charSequence.charAt(end - 1);
                    splitStrategy.getClass();
                }
                int remaining = this.limit;
                if (remaining == 1) {
                    end = charSequence.length();
                    this.offset = -1;
                    if (end > start) {
                        charSequence.charAt(end - 1);
                        splitStrategy.getClass();
                    }
                } else {
                    this.limit = remaining - 1;
                }
                str = charSequence.subSequence(start, end).toString();
                break;
            }
        }
        this.nextValue = str;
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
        String str;
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 2;
        str = this.nextValue;
        this.nextValue = null;
        return str;
    }
}
