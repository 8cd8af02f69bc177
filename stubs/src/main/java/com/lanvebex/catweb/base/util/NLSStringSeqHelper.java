/* Stand-in for the portal framework: helper of the IDL sequence<NlsString> NLSStringSeq. */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NLSStringSeqHelper
{
	private static TypeCode _tc;

	public static void insert( Any any, NlsString[] that )
	{
		any.insert_Streamable( new NLSStringSeqHolder( that ) );
	}

	public static NlsString[] extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
		return read( any.create_input_stream() );
	}

	public static synchronized TypeCode type()
	{
		if( _tc == null )
			_tc = ORB.init().create_alias_tc( id(), "NLSStringSeq",
				ORB.init().create_sequence_tc( 0, NlsStringHelper.type() ) );
		return _tc;
	}

	public static String id()
	{
		return "IDL:NLSStringSeq:1.0";
	}

	public static NlsString[] read( InputStream in )
	{
		NlsString[] v = new NlsString[in.read_ulong()];
		for( int i = 0; i < v.length; i++ )
			v[i] = NlsStringHelper.read( in );
		return v;
	}

	public static void write( OutputStream out, NlsString[] v )
	{
		out.write_ulong( v.length );
		for( int i = 0; i < v.length; i++ )
			NlsStringHelper.write( out, v[i] );
	}
}
