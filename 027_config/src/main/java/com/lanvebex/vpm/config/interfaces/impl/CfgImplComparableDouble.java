package com.lanvebex.vpm.config.interfaces.impl;

import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * A real number of the configuration tables. Returns -1000 when compared with another kind of
 * value.
 */
public class CfgImplComparableDouble implements ItfComparable
{
    private Double _value;

    public CfgImplComparableDouble(Double value)
    {
        _value = value;
    }

    public int compareTo(ItfComparable cs)
    {
        if (cs instanceof CfgImplComparableDouble)
        {
            return _value.compareTo(((CfgImplComparableDouble) cs)._value);
        }
        return -1000;
    }

    public String toString()
    {
        return String.valueOf(_value);
    }
}
