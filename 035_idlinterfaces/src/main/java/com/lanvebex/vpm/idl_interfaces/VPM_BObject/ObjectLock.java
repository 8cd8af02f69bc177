/*
 * Pairs an NlsXNode with a LockStatus and an owner string as a plain data struct, with a clone
 * that copies each non-null field and a field-wise equals.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

/**
 * Lock state of one object: the object, its lock status and the owner.
 */
public final class ObjectLock implements Cloneable
{
	public ObjectLock() {}

	public ObjectLock (
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode _object,
		LockStatus _status,
		String _owner )
	{
		object = _object;
		status = _status;
		owner = _owner;
	}

	public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode object;

	public LockStatus status;

	public String owner;

	public Object clone()
	{
		try
		{
			ObjectLock new_struct;
			new_struct = (ObjectLock) super.clone();
			if( object != null )
			{
				new_struct.object = (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode) object.clone();
			}
			if( status != null )
			{
				// LockStatus.clone returns the shared constant for its value, so the copy holds
				// the same LockStatus instance, not a new one.
				new_struct.status = (LockStatus) status.clone();
			}
			if( owner != null )
			{
				new_struct.owner = new String( owner );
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
		if( other == null || !( other instanceof ObjectLock ) )
			return false;
		// LockStatus does not override equals, so status is compared by identity; this works
		// because its constructor is private and from_int and clone only hand out the three shared
		// constants.
		ObjectLock o = (ObjectLock) other;

		// check that object is equal
		if( object != null && ! object.equals( o.object ) || object == null && o.object != null )
			return false;

		// check that status is equal
		if( status != null && ! status.equals( o.status ) || status == null && o.status != null )
			return false;

		// check that owner is equal
		if( owner != null && ! owner.equals( o.owner ) || owner == null && o.owner != null )
			return false;

		return true;
	}
}
