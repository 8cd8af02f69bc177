/*
 * Plain value struct for a clash server, with a clone that copies both strings and an equals that
 * compares all three fields.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

/**
 * Clash server that runs a job: its marker, host and port.
 */
public final class ClashServerObj implements Cloneable
{
	public ClashServerObj() {}

	public ClashServerObj (
		com.lanvebex.catweb.base.util.NlsString _serverMarker,
		com.lanvebex.catweb.base.util.NlsString _hostName,
		int _orbixPort )
	{
		serverMarker = _serverMarker;
		hostName = _hostName;
		orbixPort = _orbixPort;
	}

	public com.lanvebex.catweb.base.util.NlsString serverMarker;

	public com.lanvebex.catweb.base.util.NlsString hostName;

	public int orbixPort;

	public Object clone()
	{
		try
		{
			ClashServerObj new_struct;
			// super.clone already copies orbixPort as an int, so only the two NlsString references
			// need their own clones.
			new_struct = (ClashServerObj) super.clone();
			if( serverMarker != null )
			{
				new_struct.serverMarker = (com.lanvebex.catweb.base.util.NlsString) serverMarker.clone();
			}
			if( hostName != null )
			{
				new_struct.hostName = (com.lanvebex.catweb.base.util.NlsString) hostName.clone();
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
		// Two servers match only if marker and host are each equal or both null, and the ports are
		// equal. For example, equal host names with ports 9000 and 9001 give false.
		if( other == null || !( other instanceof ClashServerObj ) )
			return false;
		ClashServerObj o = (ClashServerObj) other;

		// check that serverMarker is equal
		if( serverMarker != null && ! serverMarker.equals( o.serverMarker ) || serverMarker == null && o.serverMarker != null )
			return false;

		// check that hostName is equal
		if( hostName != null && ! hostName.equals( o.hostName ) || hostName == null && o.hostName != null )
			return false;

		// check that orbixPort is equal
		if( orbixPort != o.orbixPort )
			return false;

		return true;
	}
}
