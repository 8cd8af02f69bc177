package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;

/**
 * Volume filter: the part whose volume filters, the kind of selection, clearance, accuracy, filter mode and bounding box.
 */
public final class VolumeFilter implements Cloneable
{
	public VolumeFilter() {}

	public VolumeFilter (
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _part_object,
		int _kindSelect,
		double _clearence,
		boolean _accurate,
		int _iFilterMode,
		double[] _dBBVolume )
	{
		part_object = _part_object;
		kindSelect = _kindSelect;
		clearence = _clearence;
		accurate = _accurate;
		iFilterMode = _iFilterMode;
		dBBVolume = _dBBVolume;
	}

	/** Filter mode 0 and a zero bounding box (six values: the streamer sends six). */
	public VolumeFilter (
		BObjectKey _part_object,
		int _kindSelect,
		double _clearence,
		boolean _accurate )
	{
		this( _part_object, _kindSelect, _clearence, _accurate, 0, new double[6] );
	}

	public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey part_object;

	public int kindSelect;

	public double clearence;

	public boolean accurate;

	public int iFilterMode;

	public double[] dBBVolume;

	public Object clone()
	{
		try
		{
			VolumeFilter new_struct;
			new_struct = (VolumeFilter) super.clone();
			if( part_object != null )
			{
				new_struct.part_object = (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey) part_object.clone();
			}
			if( dBBVolume != null )
			{
				new_struct.dBBVolume = dBBVolume.clone();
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
		if( other == null || !( other instanceof VolumeFilter ) )
			return false;
		VolumeFilter o = (VolumeFilter) other;

		// check that part_object is equal
		if( part_object != null && ! part_object.equals( o.part_object ) || part_object == null && o.part_object != null )
			return false;

		// check that kindSelect is equal
		if( kindSelect != o.kindSelect )
			return false;

		// check that clearence is equal
		if( clearence != o.clearence )
			return false;

		// check that accurate is equal
		if( accurate != o.accurate )
			return false;

		// check that iFilterMode is equal
		if( iFilterMode != o.iFilterMode )
			return false;

		// check that dBBVolume is equal
		if( ! java.util.Arrays.equals( dBBVolume, o.dBBVolume ) )
			return false;

		return true;
	}
}
