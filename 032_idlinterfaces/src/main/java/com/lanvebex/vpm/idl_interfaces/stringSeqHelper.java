/*
 * Converts arrays of strings to and from an unbounded CORBA sequence, through an Any with insert
 * and extract or through ORB streams with read and write, and stringSeqHolder calls read and write
 * for its own streaming. The TypeCode, a sequence of tk_string with bound 0, is built on first use
 * and kept in a static field.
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

public class stringSeqHelper
{

    private static TypeCode _type;

    public static void insert(Any any, String value[])
    {
        any.insert_Streamable(new stringSeqHolder(value));
    }

    public static String[] extract(Any any)
    {
        // A mismatched TypeCode fails here with BAD_TYPECODE, so read never runs on the wrong kind
        // of data.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        InputStream _istream = any.create_input_stream();
        return read(_istream);
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode comp = ORB.init().get_primitive_tc(TCKind.tk_string);
            _type = ORB.init().create_sequence_tc(0, comp);
        }
        return _type;
    }

    public stringSeqHelper()
    {
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:stringSeq:1.0";
    }

    public static String[] read(InputStream istream)
    {
        int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        String value[] = new String[length];
        for(int i=0;i<value.length;i++)
            value[i] = istream.read_string( );
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return value;
    }

    public static void write(OutputStream ostream, String value[])
    {
        // value.length is evaluated before the header call runs, so a null array fails with
        // NullPointerException before any header is written.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        for(int i=0;i<value.length;i++)
            ostream.write_string(value[i]);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
