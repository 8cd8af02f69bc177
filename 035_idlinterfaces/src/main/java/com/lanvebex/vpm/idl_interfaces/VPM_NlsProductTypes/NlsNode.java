package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import com.lanvebex.catweb.base.util.NlsString;
import java.util.Arrays;

/** structure for NlsNode */
public final class NlsNode implements Cloneable
{
	/**
	 * Leaves every reference field null, Level 0 and ChildrenCount 0. clone and equals accept
	 * these nulls.
	 */
	public NlsNode() {}

	public NlsNode (
		byte[] _UUID,
		byte[] _Ref,
		NlsString _Name,
		NlsProductAttribute[] _AttributeList,
		NlsProductAttribute[] _ContextPropertiesList,
		String _Type,
		String _DerivedType,
		short _Level,
		int _ChildrenCount,
		expandedType _ExpandedStatus )
	{
		// Arrays and objects are stored as passed, not copied. The caller keeps shared access to
		// them.
		UUID = _UUID;
		Ref = _Ref;
		Name = _Name;
		AttributeList = _AttributeList;
		ContextPropertiesList = _ContextPropertiesList;
		Type = _Type;
		DerivedType = _DerivedType;
		Level = _Level;
		ChildrenCount = _ChildrenCount;
		ExpandedStatus = _ExpandedStatus;
	}

	public byte[] UUID;

	public byte[] Ref;

	// Node name
	public NlsString Name;

	// List of attribute values
	public NlsProductAttribute[] AttributeList;

	// List of context property values
	public NlsProductAttribute[] ContextPropertiesList;

	// node type
	public String Type;

	public String DerivedType;

	public short Level;

	// number of children
	public int ChildrenCount;

	public expandedType ExpandedStatus;

	/**
	 * Byte arrays are copied, and Name and ExpandedStatus are cloned. Level and ChildrenCount come
	 * over through super.clone(). Null fields stay null.
	 */
	public Object clone()
	{
		try
		{
			NlsNode new_struct;
			new_struct = (NlsNode) super.clone();
			if( UUID != null )
			{
				new_struct.UUID = UUID.clone();
			}
			if( Ref != null )
			{
				new_struct.Ref = Ref.clone();
			}
			if( Name != null )
			{
				new_struct.Name = (NlsString) Name.clone();
			}
			if( AttributeList != null )
			{
				// Only the array is copied. The NlsProductAttribute elements, and their Any
				// values, stay shared with this node.
				new_struct.AttributeList = AttributeList.clone();
			}
			if( ContextPropertiesList != null )
			{
				new_struct.ContextPropertiesList = ContextPropertiesList.clone();
			}
			if( Type != null )
			{
				new_struct.Type = new String( Type );
			}
			if( DerivedType != null )
			{
				new_struct.DerivedType = new String( DerivedType );
			}
			if( ExpandedStatus != null )
			{
				new_struct.ExpandedStatus = (expandedType) ExpandedStatus.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	/**
	 * Level and ChildrenCount are compared by value. Every reference field matches null only to
	 * null.
	 */
	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof NlsNode ) )
			return false;
		NlsNode o = (NlsNode) other;

		// check that UUID is equal
		if( UUID != null && ! Arrays.equals( UUID, o.UUID ) || UUID == null && o.UUID != null )
			return false;

		// check that Ref is equal
		if( Ref != null && ! Arrays.equals( Ref, o.Ref ) || Ref == null && o.Ref != null )
			return false;

		// check that Name is equal
		if( Name != null && ! Name.equals( o.Name ) || Name == null && o.Name != null )
			return false;

		// check that AttributeList is equal
		if( AttributeList != null && ! Arrays.equals( AttributeList, o.AttributeList ) || AttributeList == null && o.AttributeList != null )
			return false;

		// check that ContextPropertiesList is equal
		if( ContextPropertiesList != null && ! Arrays.equals( ContextPropertiesList, o.ContextPropertiesList ) || ContextPropertiesList == null && o.ContextPropertiesList != null )
			return false;

		// check that Type is equal
		if( Type != null && ! Type.equals( o.Type ) || Type == null && o.Type != null )
			return false;

		// check that DerivedType is equal
		if( DerivedType != null && ! DerivedType.equals( o.DerivedType ) || DerivedType == null && o.DerivedType != null )
			return false;

		// check that Level is equal
		if( Level != o.Level )
			return false;

		// check that ChildrenCount is equal
		if( ChildrenCount != o.ChildrenCount )
			return false;

		// check that ExpandedStatus is equal
		if( ExpandedStatus != null && ! ExpandedStatus.equals( o.ExpandedStatus ) || ExpandedStatus == null && o.ExpandedStatus != null )
			return false;

		return true;
	}
}
