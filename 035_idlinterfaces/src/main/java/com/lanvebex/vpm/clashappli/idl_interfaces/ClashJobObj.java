/*
 * Plain value struct for a clash job, with a deep clone and a field-by-field equals that treats
 * two null fields as equal.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

/**
 * Clash job started by an analysis: the server that runs it, its id and its user.
 */
public final class ClashJobObj implements Cloneable
{
	public ClashJobObj() {}

	public ClashJobObj (
		ClashServerObj _clashServer,
		com.lanvebex.catweb.base.util.NlsString _jobId,
		com.lanvebex.catweb.base.util.NlsString _user )
	{
		clashServer = _clashServer;
		jobId = _jobId;
		user = _user;
	}

	public ClashServerObj clashServer;

	public com.lanvebex.catweb.base.util.NlsString jobId;

	public com.lanvebex.catweb.base.util.NlsString user;

	public Object clone()
	{
		try
		{
			ClashJobObj new_struct;
			// super.clone first copies all references. The steps below replace each non-null one
			// with its own clone, so the copy shares no ClashServerObj or NlsString with the
			// source, and null fields stay null.
			new_struct = (ClashJobObj) super.clone();
			if( clashServer != null )
			{
				new_struct.clashServer = (ClashServerObj) clashServer.clone();
			}
			if( jobId != null )
			{
				new_struct.jobId = (com.lanvebex.catweb.base.util.NlsString) jobId.clone();
			}
			if( user != null )
			{
				new_struct.user = (com.lanvebex.catweb.base.util.NlsString) user.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			// The class implements Cloneable, so Object.clone does not throw here; the catch only
			// satisfies the checked exception.
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		// instanceof already rejects null, and no subclass can occur because the class is final.
		if( other == null || !( other instanceof ClashJobObj ) )
			return false;
		ClashJobObj o = (ClashJobObj) other;

		// check that clashServer is equal
		if( clashServer != null && ! clashServer.equals( o.clashServer ) || clashServer == null && o.clashServer != null )
			return false;

		// check that jobId is equal
		if( jobId != null && ! jobId.equals( o.jobId ) || jobId == null && o.jobId != null )
			return false;

		// check that user is equal
		if( user != null && ! user.equals( o.user ) || user == null && o.user != null )
			return false;

		return true;
	}
}
