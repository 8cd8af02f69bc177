package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpmdesktop.vdk0base.infra.AbstractENOVAttribute;

/**
 * Description and value of one attribute of a PDM object type: names, VPM type (1 date, 2 entity, 3 boolean, 4 integer, 5 list, 7 enumeration, 8 float, 10+n string of n characters), lengths, flags, authorized and help values, current value.
 */
public final class AttributeIDL extends AbstractENOVAttribute implements Cloneable
{
	/** Empty strings and sequences, empty Anys from the program's ORB: a struct the helpers and streamers can write. */
	public AttributeIDL()
	{
		attributename = family = alias = format = objectindex = realtype = "";
		authorizedvalues = helpvalues = internalauthorizedvalues = internalhelpvalues = new String[0];
		nIconIndexes = new short[0];
		values = new org.omg.CORBA.Any[0];
		value = IE.Iona.OrbixWeb.CORBA.ORB.init().create_any();
		oInternalDefaultValue = IE.Iona.OrbixWeb.CORBA.ORB.init().create_any();
		type = AttributeIDLHelper.type();
	}

	public String attributename;

	public String family;

	public String alias;

	public short vpmtype;

	public short DBLength;

	public short LetterCase;

	public String format;

	public boolean required;

	public boolean visible;

	public boolean queriable;

	public String[] authorizedvalues;

	public String[] helpvalues;

	public String objectindex;

	public String realtype;

	public boolean updatable;

	public boolean unique;

	public boolean enabled;

	public boolean error;

	public boolean sensible;

	public org.omg.CORBA.Any value;

	public boolean onlyInValues;

	public short order;

	public short[] nIconIndexes;

	public String[] internalauthorizedvalues;

	public String[] internalhelpvalues;

	public org.omg.CORBA.TypeCode type;

	public org.omg.CORBA.Any[] values;

	public org.omg.CORBA.Any oInternalDefaultValue;

	public Object clone()
	{
		try
		{
			AttributeIDL new_struct;
			new_struct = (AttributeIDL) super.clone();
			if( attributename != null )
			{
				new_struct.attributename = new String( attributename );
			}
			if( family != null )
			{
				new_struct.family = new String( family );
			}
			if( alias != null )
			{
				new_struct.alias = new String( alias );
			}
			if( format != null )
			{
				new_struct.format = new String( format );
			}
			if( authorizedvalues != null )
			{
				new_struct.authorizedvalues = authorizedvalues.clone();
			}
			if( helpvalues != null )
			{
				new_struct.helpvalues = helpvalues.clone();
			}
			if( objectindex != null )
			{
				new_struct.objectindex = new String( objectindex );
			}
			if( realtype != null )
			{
				new_struct.realtype = new String( realtype );
			}
			if( nIconIndexes != null )
			{
				new_struct.nIconIndexes = nIconIndexes.clone();
			}
			if( internalauthorizedvalues != null )
			{
				new_struct.internalauthorizedvalues = internalauthorizedvalues.clone();
			}
			if( internalhelpvalues != null )
			{
				new_struct.internalhelpvalues = internalhelpvalues.clone();
			}
			if( values != null )
			{
				new_struct.values = values.clone();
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
		if( other == null || !( other instanceof AttributeIDL ) )
			return false;
		AttributeIDL o = (AttributeIDL) other;

		// check that attributename is equal
		if( attributename != null && ! attributename.equals( o.attributename ) || attributename == null && o.attributename != null )
			return false;

		// check that family is equal
		if( family != null && ! family.equals( o.family ) || family == null && o.family != null )
			return false;

		// check that alias is equal
		if( alias != null && ! alias.equals( o.alias ) || alias == null && o.alias != null )
			return false;

		// check that vpmtype is equal
		if( vpmtype != o.vpmtype )
			return false;

		// check that DBLength is equal
		if( DBLength != o.DBLength )
			return false;

		// check that LetterCase is equal
		if( LetterCase != o.LetterCase )
			return false;

		// check that format is equal
		if( format != null && ! format.equals( o.format ) || format == null && o.format != null )
			return false;

		// check that required is equal
		if( required != o.required )
			return false;

		// check that visible is equal
		if( visible != o.visible )
			return false;

		// check that queriable is equal
		if( queriable != o.queriable )
			return false;

		// check that authorizedvalues is equal
		if( ! java.util.Arrays.equals( authorizedvalues, o.authorizedvalues ) )
			return false;

		// check that helpvalues is equal
		if( ! java.util.Arrays.equals( helpvalues, o.helpvalues ) )
			return false;

		// check that objectindex is equal
		if( objectindex != null && ! objectindex.equals( o.objectindex ) || objectindex == null && o.objectindex != null )
			return false;

		// check that realtype is equal
		if( realtype != null && ! realtype.equals( o.realtype ) || realtype == null && o.realtype != null )
			return false;

		// check that updatable is equal
		if( updatable != o.updatable )
			return false;

		// check that unique is equal
		if( unique != o.unique )
			return false;

		// check that enabled is equal
		if( enabled != o.enabled )
			return false;

		// check that error is equal
		if( error != o.error )
			return false;

		// check that sensible is equal
		if( sensible != o.sensible )
			return false;

		// check that value is equal
		if( value != null && ! value.equals( o.value ) || value == null && o.value != null )
			return false;

		// check that onlyInValues is equal
		if( onlyInValues != o.onlyInValues )
			return false;

		// check that order is equal
		if( order != o.order )
			return false;

		// check that nIconIndexes is equal
		if( ! java.util.Arrays.equals( nIconIndexes, o.nIconIndexes ) )
			return false;

		// check that internalauthorizedvalues is equal
		if( ! java.util.Arrays.equals( internalauthorizedvalues, o.internalauthorizedvalues ) )
			return false;

		// check that internalhelpvalues is equal
		if( ! java.util.Arrays.equals( internalhelpvalues, o.internalhelpvalues ) )
			return false;

		// check that type is equal
		if( type != null && ! type.equals( o.type ) || type == null && o.type != null )
			return false;

		// check that values is equal
		if( ! java.util.Arrays.equals( values, o.values ) )
			return false;

		// check that oInternalDefaultValue is equal
		if( oInternalDefaultValue != null && ! oInternalDefaultValue.equals( o.oInternalDefaultValue ) || oInternalDefaultValue == null && o.oInternalDefaultValue != null )
			return false;

		return true;
	}

	// ---- ENOVIAttribute view ----

	public boolean isDate() { return vpmtype == 1; }
	public boolean isEntity() { return vpmtype == 2; }
	public boolean isBoolean() { return vpmtype == 3; }
	public boolean isInteger() { return vpmtype == 4; }
	public boolean isList() { return vpmtype == 5; }
	public boolean isEnum() { return vpmtype == 7; }
	public boolean isFloat() { return vpmtype == 8; }
	public boolean isString() { return vpmtype > 10; }

	/** True when the value is an octet sequence. */
	public boolean isBinary()
	{
		return ProductAttribute.valueOf( value ) instanceof byte[];
	}

	/** The values (values, or value when values is empty) as text. */
	public String[] getExternalDefaultValues()
	{
		if( values == null || values.length == 0 )
			return ProductAttribute.stringsOf( value );
		String[] s = new String[values.length];
		for( int i = 0; i < s.length; i++ )
			s[i] = ProductAttribute.stringOf( values[i] );
		return s;
	}

	public Object[] getInternalDefaultValues()
	{
		if( values == null || values.length == 0 )
			return value == null ? new Object[0] : new Object[] { getInternalDefaultValue() };
		Object[] o = new Object[values.length];
		for( int i = 0; i < o.length; i++ )
			o[i] = ProductAttribute.valueOf( values[i] );
		return o;
	}

	public String getExternalDefaultValue()
	{
		return ProductAttribute.stringOf( value );
	}

	/** oInternalDefaultValue when set (not an empty Any), else value, as a Java object. */
	public Object getInternalDefaultValue()
	{
		return ProductAttribute.valueOf( oInternalDefaultValue != null && oInternalDefaultValue.type().kind() != org.omg.CORBA.TCKind.tk_null ? oInternalDefaultValue : value );
	}

	public short getLetterCase() { return LetterCase; }
	public int getOrder() { return order; }
	public String[] GetInternalHelpValues() { return internalhelpvalues; }
	public String[] GetExternalHelpValues() { return helpvalues; }
	public String[] GetInternalAuthorizedValues() { return internalauthorizedvalues; }
	public String[] GetExternalAuthorizedValues() { return authorizedvalues; }
	public boolean isSensible() { return sensible; }
	public boolean isVisible() { return visible; }
	public boolean isUpdatable() { return updatable; }
	public boolean isRequired() { return required; }

	/** The type of the object that owns the attribute. */
	public String getObjectTypeOwner() { return objectindex; }

	/** Characters of a string attribute (vpmtype 10 + n), else DBLength. */
	public short getLength() { return vpmtype > 10 ? (short) ( vpmtype - 10 ) : DBLength; }
	public short getDBLength() { return DBLength; }
	public String getAlias() { return alias; }
	public String getName() { return attributename; }
}
