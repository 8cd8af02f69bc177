package com.lanvebex.vpm.config.interfaces.impl;

import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * An integer of the configuration tables. Returns -1000 when compared with another kind of value.
 */
public class CfgImplComparableInteger implements ItfComparable
{
    private Integer _value;

    public CfgImplComparableInteger(Integer value)
    {
        _value = value;
    }

    public int compareTo(ItfComparable cs)
    {
        if (cs instanceof CfgImplComparableInteger)
        {
            return _value.compareTo(((CfgImplComparableInteger) cs)._value);
        }
        return -1000;
    }

    public String toString()
    {
        return String.valueOf(_value);
    }
}
