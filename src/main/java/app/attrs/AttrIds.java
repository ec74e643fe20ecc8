/*
 * Holds two fixed attribute-id arrays as shared static constants.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] primaryAttrs = {2130969204, 2130969634};
    public static final int[] secondaryAttrs = {16842931, 2130969216, 2130969217, 2130969218, 2130969267, 2130969277, 2130969278};
}
