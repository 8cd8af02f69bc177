/*
 * Converts a three-level byte array to and from a CORBA sequence whose elements are themselves
 * sequences of byte arrays, and each outer element is handed to utfStringSeqHelper. The TypeCode
 * nests that helper's TypeCode inside an unbounded sequence and is cached after the first call, so
 * utfStringSeqHelper must be able to supply its own type.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Iona.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class utfStringMatrixHelper
{

    private static TypeCode _type;

    public static void insert(Any any, byte value[][][])
    {
        any.insert_Streamable(new utfStringMatrixHolder(value));
    }

    public static byte[][][] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        InputStream _istream = any.create_input_stream();
        return read(_istream);
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode comp = utfStringSeqHelper.type();
            _type = ORB.init().create_sequence_tc(0, comp);
        }
        return _type;
    }

    public utfStringMatrixHelper()
    {
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:utfStringMatrix:1.0";
    }

    public static byte[][][] read(InputStream istream)
    {
        int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        // Only the outer dimension is allocated here, and each row is filled by a nested read. For
        // example, a header count of 2 gives two rows, each sized by its own inner header, so the
        // rows may differ in length.
        byte value[][][] = new byte[length][][];
        for(int i=0;i<value.length;i++)
            value[i] = utfStringSeqHelper.read(istream);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return value;
    }

    public static void write(OutputStream ostream, byte value[][][])
    {
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        for(int i=0;i<value.length;i++)
            utfStringSeqHelper.write(ostream, value[i]);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
