package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode;

import java.util.Arrays;

/**
 * structure for Node: one product object (UUID, reference, name, attribute values, type, level in the tree).
 */
public final class Node implements Cloneable
{
	public Node() {}

	public Node (
		byte[] _UUID,
		byte[] _Ref,
		String _Name,
		ProductAttribute[] _AttributeList,
		ProductAttribute[] _ContextPropertiesList,
		String _Type,
		String _DerivedType,
		short _Level,
		int _ChildrenCount,
		expandedType _ExpandedStatus )
	{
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

	/** Copy of a node in the NLS form: Name through CorbaServices.convertCorbaStringToString. */
	public Node ( NlsNode n )
	{
		this( n.UUID, n.Ref, com.lanvebex.catweb.base.util.CorbaServices.convertCorbaStringToString( n.Name ),
			ProductAttribute.convertToProductAttributeSeq( n.AttributeList ),
			ProductAttribute.convertToProductAttributeSeq( n.ContextPropertiesList ),
			n.Type, n.DerivedType, n.Level, n.ChildrenCount,
			n.ExpandedStatus == null ? null : expandedType.from_int( n.ExpandedStatus.value() ) );
	}

	public byte[] UUID;

	public byte[] Ref;

	// Node name
	public String Name;

	// List of attribute values
	public ProductAttribute[] AttributeList;

	// List of context property values
	public ProductAttribute[] ContextPropertiesList;

	// node type
	public String Type;

	public String DerivedType;

	public short Level;

	// number of children
	public int ChildrenCount;

	public expandedType ExpandedStatus;

	public Object clone()
	{
		try
		{
			Node new_struct;
			new_struct = (Node) super.clone();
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
				new_struct.Name = new String( Name );
			}
			if( AttributeList != null )
			{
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

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof Node ) )
			return false;
		Node o = (Node) other;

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

	/**
	 * Copy in the NLS form: Name through CorbaServices.convertStringToCorbaString, attribute
	 * lists through ProductAttribute.convertToNlsProductAttributeSeq. Arrays of bytes and the
	 * Any values are shared.
	 */
	public NlsNode convertToNlsNode()
	{
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.expandedType e = ExpandedStatus == null ? null : com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.expandedType.from_int( ExpandedStatus.value() );
		return new NlsNode( UUID, Ref, com.lanvebex.catweb.base.util.CorbaServices.convertStringToCorbaString( Name ),
			ProductAttribute.convertToNlsProductAttributeSeq( AttributeList ),
			ProductAttribute.convertToNlsProductAttributeSeq( ContextPropertiesList ),
			Type, DerivedType, Level, ChildrenCount, e );
	}

	/** Null in gives null out. */
	public static NlsNode[] convertToNlsNodeSeq( Node[] nodes )
	{
		if( nodes == null )
			return null;
		NlsNode[] result = new NlsNode[nodes.length];
		for( int i = 0; i < nodes.length; i++ )
			result[i] = nodes[i] == null ? null : nodes[i].convertToNlsNode();
		return result;
	}

	/** Reverse of convertToNlsNodeSeq; null in gives null out. */
	public static Node[] convertToNodeSeq( NlsNode[] nodes )
	{
		if( nodes == null )
			return null;
		Node[] result = new Node[nodes.length];
		for( int i = 0; i < nodes.length; i++ )
		{
			if( nodes[i] != null )
				result[i] = new Node( nodes[i] );
		}
		return result;
	}
}
