/*
 * Value struct that pairs a BObjectKey with connector and state strings, with a deeper clone and
 * null-aware field equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;

public final class CBObjectKey implements Cloneable
{
	public CBObjectKey() {}

	public CBObjectKey (
		BObjectKey _VPMObject,
		String _Connector,
		String _State )
	{
		VPMObject = _VPMObject;
		Connector = _Connector;
		State = _State;
	}

	public BObjectKey VPMObject;
	public String Connector;
	public String State;

	public Object clone()
	{
		try
		{
			CBObjectKey new_struct;
			// super.clone copies only the references; each non-null field is then replaced so the
			// copy shares no key object with the source.
			new_struct = (CBObjectKey) super.clone();
			if( VPMObject != null )
			{
				// BObjectKey.clone also copies its UUID byte array, so edits to the source key's
				// bytes don't reach this copy.
				new_struct.VPMObject = (BObjectKey) VPMObject.clone();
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
			// The class implements Cloneable, so this branch is not expected to run; it turns the
			// checked exception into an Error.
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof CBObjectKey ) )
			return false;
		CBObjectKey o = (CBObjectKey) other;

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
