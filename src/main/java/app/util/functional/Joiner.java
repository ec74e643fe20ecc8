/*
 * Joins the string forms of list elements with a fixed separator, e.g. ["a", 1, "c"] with ", "
 * gives "a, 1, c".
 */
package app.util.functional;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Joiner {
    public final String separator;

    public Joiner(String separator) {
        // Dereferencing rejects a null separator at construction with NullPointerException.
        separator.getClass();
        this.separator = separator;
    }

    public final void appendTo(StringBuilder sb, Iterator<?> it) {
        try {
            // An empty list appends nothing, so join returns an empty string.
            if (it.hasNext()) {
                Object first = it.next();
                // A null element fails with NullPointerException rather than appending "null".
                Objects.requireNonNull(first);
                ((Appendable) sb).append(first instanceof CharSequence ? (CharSequence) first : first.toString());
                while (it.hasNext()) {
                    ((Appendable) sb).append((CharSequence) this.separator);
                    Object next = it.next();
                    Objects.requireNonNull(next);
                    ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder does not throw IOException, so this branch is treated as impossible.
            throw new AssertionError((Object) e);
        }
    }

    public final String join(List<?> parts) {
        Iterator<?> it = parts.iterator();
        StringBuilder sb = new StringBuilder();
        appendTo(sb, it);
        return sb.toString();
    }
}
