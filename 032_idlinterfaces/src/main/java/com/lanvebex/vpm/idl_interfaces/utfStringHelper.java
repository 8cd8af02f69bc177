/*
 * Converts byte arrays to and from an unbounded CORBA sequence of octets, with a TypeCode built on
 * first use and cached in a static field. Unlike the per-element loops of the other sequence
 * helpers, read and write move all of the octets in a single read_octet_array or write_octet_array
 * call, placed between the array header and the array_marshal call.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Iona.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class utfStringHelper
{

    private static TypeCode _type;

    public static void insert(Any any, byte value[])
    {
        any.insert_Streamable(new utfStringHolder(value));
    }

    public static byte[] extract(Any any)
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
            TypeCode comp = ORB.init().get_primitive_tc(TCKind.tk_octet);
            _type = ORB.init().create_sequence_tc(0, comp);
        }
        return _type;
    }

    public utfStringHelper()
    {
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:utfString:1.0";
    }

    public static byte[] read(InputStream istream)
    {
        int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        // The array is sized from the header count, so read_octet_array fills exactly that many
        // bytes; a count of 0 gives an empty array.
        byte value[] = new byte[length];
        istream.read_octet_array(value, 0, value.length);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return value;
    }

    public static void write(OutputStream ostream, byte value[])
    {
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        ostream.write_octet_array(value, 0, value.length);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
