package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttribute;
import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * Named attribute whose value travels as a CORBA Any, so its type is known only from Value.type().
 */
public final class ProductAttribute implements Cloneable
{
	public ProductAttribute() {}

	public ProductAttribute (
		String _Name,
		org.omg.CORBA.Any _Value )
	{
		Name = _Name;
		Value = _Value;
	}

	// name
	public String Name;

	// value
	public org.omg.CORBA.Any Value;

	public Object clone()
	{
		try
		{
			ProductAttribute new_struct;
			new_struct = (ProductAttribute) super.clone();
			if( Name != null )
			{
				new_struct.Name = new String( Name );
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof ProductAttribute ) )
			return false;
		ProductAttribute o = (ProductAttribute) other;

		// check that Name is equal
		if( Name != null && ! Name.equals( o.Name ) || Name == null && o.Name != null )
			return false;

		// check that Value is equal
		if( Value != null && ! Value.equals( o.Value ) || Value == null && o.Value != null )
			return false;

		return true;
	}

	/** Same name and Any value, in the NLS form; null in gives null out. */
	public static NlsProductAttribute[] convertToNlsProductAttributeSeq( ProductAttribute[] attrs )
	{
		if( attrs == null )
			return null;
		NlsProductAttribute[] result = new NlsProductAttribute[attrs.length];
		for( int i = 0; i < attrs.length; i++ )
			if( attrs[i] != null )
				result[i] = new NlsProductAttribute( attrs[i].Name, attrs[i].Value );
		return result;
	}

	/** Reverse of convertToNlsProductAttributeSeq. */
	public static ProductAttribute[] convertToProductAttributeSeq( NlsProductAttribute[] attrs )
	{
		if( attrs == null )
			return null;
		ProductAttribute[] result = new ProductAttribute[attrs.length];
		for( int i = 0; i < attrs.length; i++ )
			if( attrs[i] != null )
				result[i] = new ProductAttribute( attrs[i].Name, attrs[i].Value );
		return result;
	}

	/**
	 * The value held by an Any as a Java object: String, Integer, Short, Double, Float, Boolean,
	 * Byte, Long, byte[] for an octet sequence, String[] for a string sequence, the text of an
	 * NlsString; null for an empty Any.
	 */
	public static Object valueOf( Any any )
	{
		if( any == null )
			return null;
		TypeCode tc = any.type();
		try
		{
			while( tc.kind() == TCKind.tk_alias )
				tc = tc.content_type();
			switch( tc.kind().value() )
			{
				case TCKind._tk_null: case TCKind._tk_void: return null;
				case TCKind._tk_string: return any.extract_string();
				case TCKind._tk_wstring: return any.extract_wstring();
				case TCKind._tk_long: return Integer.valueOf( any.extract_long() );
				case TCKind._tk_ulong: return Integer.valueOf( any.extract_ulong() );
				case TCKind._tk_short: return Short.valueOf( any.extract_short() );
				case TCKind._tk_ushort: return Short.valueOf( any.extract_ushort() );
				case TCKind._tk_longlong: return Long.valueOf( any.extract_longlong() );
				case TCKind._tk_double: return Double.valueOf( any.extract_double() );
				case TCKind._tk_float: return Float.valueOf( any.extract_float() );
				case TCKind._tk_boolean: return Boolean.valueOf( any.extract_boolean() );
				case TCKind._tk_octet: return Byte.valueOf( any.extract_octet() );
				case TCKind._tk_char: return String.valueOf( any.extract_char() );
				case TCKind._tk_sequence:
					org.omg.CORBA.portable.InputStream in = any.create_input_stream();
					int n = in.read_ulong();
					TCKind k = tc.content_type().kind();
					if( k == TCKind.tk_octet )
					{
						byte[] b = new byte[n];
						in.read_octet_array( b, 0, n );
						return b;
					}
					if( k == TCKind.tk_string )
					{
						String[] s = new String[n];
						for( int i = 0; i < n; i++ )
							s[i] = in.read_string();
						return s;
					}
					return any;
				case TCKind._tk_struct:
					if( com.lanvebex.catweb.base.util.NlsStringHelper.id().equals( tc.id() ) )
						return com.lanvebex.catweb.base.util.NlsStringHelper.extract( any ).toString();
					return any;
				default:
					return any;
			}
		}
		catch( org.omg.CORBA.TypeCodePackage.BadKind e )
		{
			return any;
		}
	}

	/**
	 * valueOf as text: an octet sequence decoded as UTF-8, a string sequence joined with ",", null
	 * as "".
	 */
	public static String stringOf( Any any )
	{
		Object v = valueOf( any );
		if( v == null )
			return "";
		if( v instanceof byte[] )
			return new String( (byte[]) v, java.nio.charset.StandardCharsets.UTF_8 );
		if( v instanceof String[] )
			return String.join( ",", (String[]) v );
		return v.toString();
	}

	/** The values of a sequence Any as strings; a single value gives one element. */
	public static String[] stringsOf( Any any )
	{
		Object v = valueOf( any );
		if( v instanceof String[] )
			return (String[]) v;
		return v == null ? new String[0] : new String[] { stringOf( any ) };
	}
}
