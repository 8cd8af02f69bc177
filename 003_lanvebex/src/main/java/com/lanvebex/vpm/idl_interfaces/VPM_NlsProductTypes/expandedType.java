/*
 * Represents three expansion states as a fixed set of shared instances built by a private
 * constructor, with IT_ENUM_MAX as a catch-all. from_int maps an integer code back to its
 * instance, so code 2 yields MODIFIED and any other unlisted code, such as 7, yields IT_ENUM_MAX.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * Expanded type definition.
 */
public final class expandedType implements Cloneable {
    //| Expanded
    public static final int _EXPANDED = 0;
    public static final expandedType EXPANDED = new expandedType(_EXPANDED);

    //| NotExpanded
    public static final int _NOTEXPANDED = 1;
    public static final expandedType NOTEXPANDED = new expandedType(_NOTEXPANDED);

    //| Modified
    public static final int _MODIFIED = 2;
    public static final expandedType MODIFIED = new expandedType(_MODIFIED);

    public static final expandedType IT_ENUM_MAX = new expandedType(Integer.MAX_VALUE);

    public int value() {
        return ___value;
    } // value()

    public static expandedType from_int(int value) {
        switch (value) {
            case _EXPANDED:
                return EXPANDED;
            case _NOTEXPANDED:
                return NOTEXPANDED;
            case _MODIFIED:
                return MODIFIED;
            default:
                return IT_ENUM_MAX;
        } // switch
    } // from_int()

    //-----------------------------------------------------------
    //| Constructors
    //-----------------------------------------------------------
    private expandedType(int value) {
        ___value = value;
    } // expandedType()

    /**
     * Returns the shared constant for this code instead of a new object, so a clone is identical
     * to its original and == comparisons keep working.
     */
    public Object clone() {
        return expandedType.from_int(___value);
    } // clone()

    private int ___value;
} // expandedType
