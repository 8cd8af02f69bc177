/*
 * Groups an array of NlsNode entries under an NlsString name, a type string and an environment
 * string, with a clone and field equality. clone copies the name, strings and array, while the
 * nodes themselves stay shared.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import com.lanvebex.catweb.base.util.NlsString;
import java.util.Arrays;

/** structure for NlsXNode */
public final class NlsXNode implements Cloneable
{
	public NlsXNode() {}

	/**
	 * Stores the arguments as given; the Nodes array is kept by reference, not copied.
	 */
	public NlsXNode (
		NlsString _Name,
		String _Type,
		String _Environment,
		NlsNode[] _Nodes )
	{
		Name = _Name;
		Type = _Type;
		Environment = _Environment;
		Nodes = _Nodes;
	}

	public NlsString Name;

	// node type
	public String Type;

	public String Environment;

	public NlsNode[] Nodes;

	public Object clone()
	{
		try
		{
			NlsXNode new_struct;
			new_struct = (NlsXNode) super.clone();
			if( Name != null )
			{
				// NlsString is copied through its own clone; the cast is needed because clone
				// returns Object.
				new_struct.Name = (NlsString) Name.clone();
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
				// Only the array is copied; the NlsNode elements are shared, so changing a node
				// reached through the copy also changes it in the source.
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
		if( other == null || !( other instanceof NlsXNode ) )
			return false;
		NlsXNode o = (NlsXNode) other;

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
		if( ! Arrays.equals( Nodes, o.Nodes ) )
			return false;

		return true;
	}
}
