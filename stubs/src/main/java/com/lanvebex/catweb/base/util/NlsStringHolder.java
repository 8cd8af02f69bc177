/* Stand-in for the portal framework: holder of NlsString for out parameters and Anys. */
package com.lanvebex.catweb.base.util;

public final class NlsStringHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsString value;

	public NlsStringHolder() {}

	public NlsStringHolder( NlsString initialValue )
	{
		value = initialValue;
	}

	public void _read( org.omg.CORBA.portable.InputStream in )
	{
		value = NlsStringHelper.read( in );
	}

	public void _write( org.omg.CORBA.portable.OutputStream out )
	{
		NlsStringHelper.write( out, value );
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return NlsStringHelper.type();
	}

	/** The text held, "" when none. */
	public String toString()
	{
		return value == null ? "" : value.toString();
	}
}
