/*
 * Value struct that pairs an NlsNode with connector and state strings, with a clone and null-aware
 * field equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode;

public final class CNode implements Cloneable
{
	public CNode() {}

	public CNode (
		NlsNode _VPMObject,
		String _Connector,
		String _State )
	{
		VPMObject = _VPMObject;
		Connector = _Connector;
		State = _State;
	}

	public NlsNode VPMObject;
	public String Connector;
	public String State;

	public Object clone()
	{
		try
		{
			CNode new_struct;
			new_struct = (CNode) super.clone();
			if( VPMObject != null )
			{
				// NlsNode.clone copies its byte arrays, name and strings, but its attribute arrays
				// are copied only one level, so their NlsProductAttribute elements stay shared
				// with the source.
				new_struct.VPMObject = (NlsNode) VPMObject.clone();
			}
			if( Connector != null )
			{
				new_struct.Connector = new String( Connector );
			}
			if( State != null )
			{
				new_struct.State = new String( State );
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			// Cloneable is implemented, so this branch is not expected to run; it wraps the
			// checked exception in an Error.
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof CNode ) )
			return false;
		CNode o = (CNode) other;

		// check that VPMObject is equal
		if( VPMObject != null && ! VPMObject.equals( o.VPMObject ) || VPMObject == null && o.VPMObject != null )
			return false;

		// check that Connector is equal
		if( Connector != null && ! Connector.equals( o.Connector ) || Connector == null && o.Connector != null )
			return false;

		// check that State is equal
		if( State != null && ! State.equals( o.State ) || State == null && o.State != null )
			return false;

		return true;
	}
}
