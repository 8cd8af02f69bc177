/*
 * Holds a zone filter as a plain struct with public fields: a zone node and a kindSelect integer.
 * clone copies the node through the node's own clone, so the copy does not share that node with
 * the original. equals compares the zones by value, treats two null zones as equal, and then
 * compares the kindSelect numbers.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Zone filter: the zone node and the kind of selection.
 */
public final class ZoneFilter implements Cloneable
{
	public ZoneFilter() {}

	public ZoneFilter (
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode _zone,
		int _kindSelect )
	{
		zone = _zone;
		kindSelect = _kindSelect;
	}

	public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode zone;

	public int kindSelect;

	public Object clone()
	{
		try
		{
			ZoneFilter new_struct;
			new_struct = (ZoneFilter) super.clone();
			if( zone != null )
			{
				new_struct.zone = (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode) zone.clone();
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
		if( other == null || !( other instanceof ZoneFilter ) )
			return false;
		ZoneFilter o = (ZoneFilter) other;

		// check that zone is equal
		if( zone != null && ! zone.equals( o.zone ) || zone == null && o.zone != null )
			return false;

		// check that kindSelect is equal
		if( kindSelect != o.kindSelect )
			return false;

		return true;
	}
}
