package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

/**
 * Lock state of a business object: status ("locked"/"unlocked"), lock mask, owner and owner reference.
 */
public final class BOLockStatus implements Cloneable
{
	public BOLockStatus() {}

	public BOLockStatus (
		String _status,
		String _substatus,
		String _owner,
		String _ownerRef )
	{
		status = _status;
		substatus = _substatus;
		owner = _owner;
		ownerRef = _ownerRef;
	}

	public String status;

	public String substatus;

	public String owner;

	public String ownerRef;

	public Object clone()
	{
		try
		{
			BOLockStatus new_struct;
			new_struct = (BOLockStatus) super.clone();
			if( status != null )
			{
				new_struct.status = new String( status );
			}
			if( substatus != null )
			{
				new_struct.substatus = new String( substatus );
			}
			if( owner != null )
			{
				new_struct.owner = new String( owner );
			}
			if( ownerRef != null )
			{
				new_struct.ownerRef = new String( ownerRef );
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
		if( other == null || !( other instanceof BOLockStatus ) )
			return false;
		BOLockStatus o = (BOLockStatus) other;

		// check that status is equal
		if( status != null && ! status.equals( o.status ) || status == null && o.status != null )
			return false;

		// check that substatus is equal
		if( substatus != null && ! substatus.equals( o.substatus ) || substatus == null && o.substatus != null )
			return false;

		// check that owner is equal
		if( owner != null && ! owner.equals( o.owner ) || owner == null && o.owner != null )
			return false;

		// check that ownerRef is equal
		if( ownerRef != null && ! ownerRef.equals( o.ownerRef ) || ownerRef == null && o.ownerRef != null )
			return false;

		return true;
	}
}
