package com.lanvebex.vpm.config.interfaces.impl;

import com.lanvebex.vpm.xswing.ItfComparable;

import java.text.DateFormat;
import java.util.Date;

/**
 * A date of the configuration tables, ordered by time. Returns -1000 when compared with another
 * kind of value.
 */
public class CfgImplComparableDate implements ItfComparable
{
    private Date _value;

    public CfgImplComparableDate(Date value)
    {
        _value = value;
    }

    public Date getDateValue()
    {
        return _value;
    }

    public int compareTo(ItfComparable cs)
    {
        if (cs instanceof CfgImplComparableDate)
        {
            return _value.compareTo(((CfgImplComparableDate) cs)._value);
        }
        return -1000;
    }

    public String toString()
    {
        return (null == _value) ? "" : DateFormat.getDateInstance().format(_value);
    }
}
