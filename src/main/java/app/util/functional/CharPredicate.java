package app.util.functional;

public abstract class CharPredicate implements Predicate {
    public abstract boolean test(char c);

    @Override
    public final boolean apply(Object obj) {
        return test(((Character) obj).charValue());
    }
}
