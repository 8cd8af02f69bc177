/* Stand-in for the portal framework: holder of NlsString[] for out parameters and Anys. */
package com.lanvebex.catweb.base.util;

public final class NLSStringSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsString[] value;

	public NLSStringSeqHolder() {}

	public NLSStringSeqHolder( NlsString[] initialValue )
	{
		value = initialValue;
	}

	public void _read( org.omg.CORBA.portable.InputStream in )
	{
		value = NLSStringSeqHelper.read( in );
	}

	public void _write( org.omg.CORBA.portable.OutputStream out )
	{
		NLSStringSeqHelper.write( out, value );
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return NLSStringSeqHelper.type();
	}
}
