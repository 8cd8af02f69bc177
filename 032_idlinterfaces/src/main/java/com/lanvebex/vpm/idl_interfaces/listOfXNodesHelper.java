/*
 * Converts arrays of NlsXNode values to and from CORBA form: it puts them into and takes them out
 * of an Any, and reads and writes them on ORB streams. Its TypeCode is taken from
 * NlsXNodeSeqHelper and kept in a static field after the first call, and each element goes through
 * NlsXNodeHelper. read and write each place the elements between an OrbixWeb array header and an
 * array_marshal call.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Iona.OrbixWeb._OrbixWeb;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class listOfXNodesHelper
{

    private static TypeCode _type;

    public static void insert(Any any, NlsXNode value[]) {
        any.insert_Streamable(new NlsXNodeSeqHolder(value));
    }

    public static NlsXNode[] extract(Any any) {
        // An Any whose TypeCode differs from this sequence type is refused with BAD_TYPECODE
        // before any data is read.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        InputStream _istream = any.create_input_stream();
        return read(_istream);
    }

    public static TypeCode type() {
        if(_type == null)
            _type = NlsXNodeSeqHelper.type();
        return _type;
    }

    public listOfXNodesHelper() {}

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:listOfXNodes:1.0";
    }

    public static NlsXNode[] read(InputStream istream) {
        // The header gives the element count, so a count of 0 yields a zero-length array, not
        // null.
        int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        NlsXNode[] value = new NlsXNode[length];
        for(int i = 0; i < value.length; i++)
            value[i] = NlsXNodeHelper.read(istream);

        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return value;
    }

    public static void write(OutputStream ostream, NlsXNode value[]) {
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        for(int i=0;i<value.length;i++)
            NlsXNodeHelper.write(ostream, value[i]);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
