/*
 * Converts a two-level array of NlsDomainEffectivity to and from CORBA streams and Any values.
 * Each inner array is handled by NlsDomainEffectivitySeqHelper. type() builds the alias TypeCode
 * once. insert and extract tag and check Any values with it, and read and write pass it to the
 * array headers.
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

/**
 * Marshals NlsDomainEffectivity[][] as the IDL sequence NlsDomainEffectivitySeqSeq: a ulong count, then the elements.
 */
public class NlsDomainEffectivitySeqSeqHelper
{
	/**
	 * Stays null until the first type() call, which stores the alias; later calls reuse the same
	 * TypeCode.
	 */
	private static TypeCode _type;

	public static void insert(Any any, NlsDomainEffectivity[][] value)
	{
		OutputStream out = any.create_output_stream();
		write(out, value);
		// Reloading the written bytes under type() tags the Any, so extract's equality check later
		// accepts it.
		any.read_value(out.create_input_stream(), type());
	}

	public static NlsDomainEffectivity[][] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "NlsDomainEffectivitySeqSeq", ORB.init().create_sequence_tc(0, NlsDomainEffectivitySeqHelper.type()));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:NlsDomainEffectivitySeqSeq:1.0";
	}

	public static NlsDomainEffectivity[][] read(InputStream istream)
	{
		NlsDomainEffectivity[][] value;
		// The outer count comes first. For an outer array holding two inner arrays, the header
		// gives 2, and each inner array then follows as NlsDomainEffectivitySeqHelper writes it.
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new NlsDomainEffectivity[length][];
		for(int i = 0; i < length; i++)
		{
			value[i] = NlsDomainEffectivitySeqHelper.read(istream);
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, NlsDomainEffectivity[][] value)
	{
		// A null outer array fails here with NullPointerException before anything is written.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			NlsDomainEffectivitySeqHelper.write(ostream, value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
