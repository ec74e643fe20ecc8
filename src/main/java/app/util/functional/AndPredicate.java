/*
 * Combines a list of Predicate instances with logical AND; equality, hashing and the text form all
 * come from that list.
 */
package app.util.functional;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements Predicate, Serializable {
    public final List<? extends Predicate> predicates;

    public AndPredicate(List<? extends Predicate> predicates) {
        this.predicates = predicates;
    }

    @Override // app.util.functional.Predicate
    public final boolean apply(Object input) {
        // Evaluates in list order and stops at the first false, so later predicates are not
        // called; an empty list yields true.
        int i = 0;
        while (true) {
            List<? extends Predicate> list = this.predicates;
            if (i >= list.size()) {
                return true;
            }
            if (!list.get(i).apply(input)) {
                return false;
            }
            i++;
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            // Equal only to another AndPredicate holding an equal list, with element order taken
            // into account.
            return this.predicates.equals(((AndPredicate) obj).predicates);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.predicates.hashCode() + 306654252;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Produces text like Predicates.and(p1,p2), using each predicate's toString and no spaces.
        StringBuilder sb = new StringBuilder("Predicates.and(");
        boolean first = true;
        for (Object predicate : this.predicates) {
            if (!first) {
                sb.append((char) ',');
            }
            sb.append(predicate);
            first = false;
        }
        sb.append((char) ')');
        return sb.toString();
    }
}
