package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpmdesktop.vdk0base.infra.AbstractENOVObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

/**
 * structure for XNode: a named group of product nodes of one type in one environment.
 */
public final class XNode extends AbstractENOVObject implements Cloneable
{
	public XNode() {}

	public XNode (
		String _Name,
		String _Type,
		String _Environment,
		Node[] _Nodes )
	{
		Name = _Name;
		Type = _Type;
		Environment = _Environment;
		Nodes = _Nodes;
	}

	/** Environment is left empty (""). */
	public XNode (
		String _Name,
		String _Type,
		Node[] _Nodes )
	{
		this( _Name, _Type, "", _Nodes );
	}

	/** Copy of an XNode in the NLS form: Name through CorbaServices.convertCorbaStringToString. */
	public XNode ( NlsXNode x )
	{
		this( com.lanvebex.catweb.base.util.CorbaServices.convertCorbaStringToString( x.Name ), x.Type, x.Environment, Node.convertToNodeSeq( x.Nodes ) );
	}

	public String Name;

	// node type
	public String Type;

	public String Environment;

	public Node[] Nodes;

	public Object clone()
	{
		try
		{
			XNode new_struct;
			new_struct = (XNode) super.clone();
			if( Name != null )
			{
				new_struct.Name = new String( Name );
			}
			if( Type != null )
			{
				new_struct.Type = new String( Type );
			}
			if( Environment != null )
			{
				new_struct.Environment = new String( Environment );
			}
			if( Nodes != null )
			{
				new_struct.Nodes = Nodes.clone();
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
		if( other == null || !( other instanceof XNode ) )
			return false;
		XNode o = (XNode) other;

		// check that Name is equal
		if( Name != null && ! Name.equals( o.Name ) || Name == null && o.Name != null )
			return false;

		// check that Type is equal
		if( Type != null && ! Type.equals( o.Type ) || Type == null && o.Type != null )
			return false;

		// check that Environment is equal
		if( Environment != null && ! Environment.equals( o.Environment ) || Environment == null && o.Environment != null )
			return false;

		// check that Nodes is equal
		if( ! java.util.Arrays.equals( Nodes, o.Nodes ) )
			return false;

		return true;
	}

	/**
	 * Copy for the CORBA calls that take the NLS form: the name goes through
	 * CorbaServices.convertStringToCorbaString, the nodes through Node.convertToNlsNodeSeq.
	 */
	public NlsXNode convertToNlsXNode()
	{
		return new NlsXNode( com.lanvebex.catweb.base.util.CorbaServices.convertStringToCorbaString( Name ), Type, Environment, Node.convertToNlsNodeSeq( Nodes ) );
	}

	/** Null in gives null out. */
	public static NlsXNode[] convertToNlsXNodeSeq( XNode[] xnodes )
	{
		if( xnodes == null )
			return null;
		NlsXNode[] result = new NlsXNode[xnodes.length];
		for( int i = 0; i < xnodes.length; i++ )
			result[i] = xnodes[i] == null ? null : xnodes[i].convertToNlsXNode();
		return result;
	}

	/** Reverse of convertToNlsXNodeSeq; null in gives null out. */
	public static XNode[] convertToXNodeSeq( NlsXNode[] xnodes )
	{
		if( xnodes == null )
			return null;
		XNode[] result = new XNode[xnodes.length];
		for( int i = 0; i < xnodes.length; i++ )
		{
			NlsXNode x = xnodes[i];
			if( x != null )
				result[i] = new XNode( x );
		}
		return result;
	}

	// ---- ENOVIObject view of the group: its main node is the last node of the XNode's type ----

	/** The node that stands for the whole group: the last node whose Type or DerivedType is Type, else the last node. */
	private Node mainNode()
	{
		if( Nodes == null || Nodes.length == 0 )
			return null;
		for( int i = Nodes.length - 1; i >= 0; i-- )
			if( Nodes[i] != null && Type != null && ( Type.equals( Nodes[i].Type ) || Type.equals( Nodes[i].DerivedType ) ) )
				return Nodes[i];
		return Nodes[Nodes.length - 1];
	}

	public int getLevel()
	{
		Node n = mainNode();
		return n == null ? 0 : n.Level;
	}

	/** Name, or the main node's name when Name is not set. */
	public String getName()
	{
		Node n = mainNode();
		return Name != null || n == null ? Name : n.Name;
	}

	public byte[] getUUID()
	{
		Node n = mainNode();
		return n == null ? null : n.UUID;
	}

	/** The object's type (VPMBOPartInstance...), or its main node's type when it has none. */
	public String getBaseType()
	{
		Node n = mainNode();
		return Type != null || n == null ? Type : n.Type;
	}

	/** No attribute mask travels with an XNode. */
	public ENOVTypeMask getMask()
	{
		return null;
	}

	public ENOVIType getType()
	{
		return convertToCompoundQueryObject();
	}

	/** The query type of this group: environment, type, and the derived type of each node. */
	public CompoundQueryObject convertToCompoundQueryObject()
	{
		int n = Nodes == null ? 0 : Nodes.length;
		String[] simple = new String[n];
		for( int i = 0; i < n; i++ )
			simple[i] = Nodes[i].DerivedType;
		return new CompoundQueryObject( Environment, Type, Type, simple );
	}

	/**
	 * The attribute named attributeName of the node of type strType (Type or DerivedType); with a
	 * null strType, of the main node first, then of any node. Context properties are searched after
	 * the attribute list.
	 */
	private ProductAttribute findAttribute( String attributeName, String strType )
	{
		Node main = mainNode();
		if( strType == null && main != null )
		{
			ProductAttribute a = findAttribute( main, attributeName );
			if( a != null )
				return a;
		}
		for( int i = 0; Nodes != null && i < Nodes.length; i++ )
			if( Nodes[i] != null && ( strType == null || strType.equals( Nodes[i].Type ) || strType.equals( Nodes[i].DerivedType ) ) )
			{
				ProductAttribute a = findAttribute( Nodes[i], attributeName );
				if( a != null )
					return a;
			}
		return null;
	}

	private static ProductAttribute findAttribute( Node node, String attributeName )
	{
		ProductAttribute[][] lists = { node.AttributeList, node.ContextPropertiesList };
		for( ProductAttribute[] list : lists )
			for( int i = 0; list != null && i < list.length; i++ )
				if( list[i] != null && attributeName.equals( list[i].Name ) )
					return list[i];
		return null;
	}

	/** The value as a Java object (see ProductAttribute.valueOf); null when there is no such attribute. */
	public Object getInternalValue( String attributeName, String strType )
	{
		ProductAttribute a = findAttribute( attributeName, strType );
		return a == null ? null : ProductAttribute.valueOf( a.Value );
	}

	public String[] getInternalStringArrayValue( String attributeName, String strType )
	{
		ProductAttribute a = findAttribute( attributeName, strType );
		return a == null ? null : ProductAttribute.stringsOf( a.Value );
	}

	public String getInternalStringValue( String attributeName, String strType )
	{
		ProductAttribute a = findAttribute( attributeName, strType );
		return a == null ? null : ProductAttribute.stringOf( a.Value );
	}

	/** The value as it stands in the node (the client translates values in place, see VPMNLSXNodeUtility). */
	public String getExternalStringValue( String attributeName, String strType )
	{
		return getInternalStringValue( attributeName, strType );
	}

	public String[] getExternalStringArrayValue( String attributeName, String strType )
	{
		return getInternalStringArrayValue( attributeName, strType );
	}
}
