/*
 * Guava's Supplier under the name the suppliers in this package implement.
 */
package app.util.functional;

public interface Supplier2 extends com.google.common.base.Supplier<Object> {
}
