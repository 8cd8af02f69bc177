package com.lanvebex.vpm.config.interfaces.impl;

import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * A list of strings held by a cell of the configuration tables. The find and sort boxes leave
 * such values out, so it takes no part in the ordering: it compares as -1000 with anything.
 */
public class CfgImplComparableListString implements ItfComparable
{
    public int compareTo(ItfComparable cs)
    {
        return -1000;
    }
}
