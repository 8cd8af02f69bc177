/* Stand-in for the portal framework: com.lanvebex.catweb.base.util.NlsString, the IDL struct that
   carries a national-language string as its UTF-8 bytes. */
package com.lanvebex.catweb.base.util;

public final class NlsString implements Cloneable
{
	/** The text as UTF-8 bytes; CorbaServices converts to and from String. */
	public byte[] value;

	public NlsString() {}

	public NlsString( byte[] _value )
	{
		value = _value;
	}

	public Object clone()
	{
		try
		{
			NlsString new_struct = (NlsString) super.clone();
			if( value != null )
				new_struct.value = value.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	/** Equal when the bytes are equal. */
	public boolean equals( Object other )
	{
		return other instanceof NlsString && java.util.Arrays.equals( value, ((NlsString) other).value );
	}

	public int hashCode()
	{
		return java.util.Arrays.hashCode( value );
	}

	/** The text, decoded from UTF-8. */
	public String toString()
	{
		return value == null ? "" : new String( value, java.nio.charset.StandardCharsets.UTF_8 );
	}
}
