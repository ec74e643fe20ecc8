/*
 * Adapts a char test to Predicate by unboxing the input, so a non-Character input throws
 * ClassCastException.
 */
package app.util.functional;

public abstract class CharPredicate implements Predicate {
    public abstract boolean test(char c);

    @Override
    public final boolean apply(Object input) {
        return test(((Character) input).charValue());
    }
}
