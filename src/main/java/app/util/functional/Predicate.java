/*
 * Single-method test on an arbitrary object, implemented by AndPredicate and CharPredicate.
 */
package app.util.functional;

public interface Predicate {
    boolean apply(Object input);
}
