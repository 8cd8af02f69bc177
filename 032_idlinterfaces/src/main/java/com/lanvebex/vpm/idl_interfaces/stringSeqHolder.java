/*
 * Wraps a string array as a Streamable so it can be placed in an Any; _read replaces value with a
 * new array from stringSeqHelper, and _write sends the current value.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class stringSeqHolder implements Streamable
{
    public String value[];

    public stringSeqHolder()
    {
    }

    public stringSeqHolder(String value[])
    {
        this.value = value;
    }

    public void _read(InputStream istream)
    {
        value = stringSeqHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        stringSeqHelper.write(ostream, value);
    }

    public TypeCode _type()
    {
        return stringSeqHelper.type();
    }
}
