/*
 * Wraps a three-level byte array as a Streamable for use in an Any; _read replaces value with a
 * new array from utfStringMatrixHelper, and _write sends the current value.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class utfStringMatrixHolder implements Streamable
{
    public byte value[][][];

    public utfStringMatrixHolder()
    {
    }

    public utfStringMatrixHolder(byte value[][][])
    {
        this.value = value;
    }

    public void _read(InputStream istream)
    {
        value = utfStringMatrixHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        utfStringMatrixHelper.write(ostream, value);
    }

    public TypeCode _type()
    {
        return utfStringMatrixHelper.type();
    }
}
