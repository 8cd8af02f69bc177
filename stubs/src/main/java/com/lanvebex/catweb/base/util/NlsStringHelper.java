/* Stand-in for the portal framework: helper of the IDL struct NlsString (one sequence<octet>). */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsStringHelper
{
	private static TypeCode _tc;

	public static void insert( Any any, NlsString that )
	{
		any.insert_Streamable( new NlsStringHolder( that ) );
	}

	public static NlsString extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
		return read( any.create_input_stream() );
	}

	public static synchronized TypeCode type()
	{
		if( _tc == null )
		{
			StructMember[] members = { new StructMember( "value",
				ORB.init().create_sequence_tc( 0, ORB.init().get_primitive_tc( TCKind.tk_octet ) ), null ) };
			_tc = ORB.init().create_struct_tc( id(), "NlsString", members );
		}
		return _tc;
	}

	public static String id()
	{
		return "IDL:NlsString:1.0";
	}

	public static NlsString read( InputStream in )
	{
		byte[] b = new byte[in.read_ulong()];
		in.read_octet_array( b, 0, b.length );
		return new NlsString( b );
	}

	/** A null value or null bytes are written as an empty string. */
	public static void write( OutputStream out, NlsString v )
	{
		byte[] b = v == null || v.value == null ? new byte[0] : v.value;
		out.write_ulong( b.length );
		out.write_octet_array( b, 0, b.length );
	}
}
