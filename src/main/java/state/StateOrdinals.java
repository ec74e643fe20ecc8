/*
 * The shrinker's helper for enums it turned into ints: the stored value is the ordinal plus one.
 */
package state;

public final class StateOrdinals {
    private StateOrdinals() {
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }
}
