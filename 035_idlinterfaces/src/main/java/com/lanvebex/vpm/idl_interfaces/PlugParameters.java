/*
 * A plain data class for a plug-in command: a header string, then int, double, string and
 * PlugObjectId arrays. clone copies each non-null array, and equals compares fields by value, with
 * null equal only to null.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Command sent to or answered by the editor plug-in: command name, then its integer, real, string and object arguments.
 */
public final class PlugParameters implements Cloneable
{
	public PlugParameters() {}

	/**
	 * Stores the given arrays as they are, so later changes made by the caller show through this
	 * object.
	 */
	public PlugParameters (
		String _commandHeader,
		int[] _longValues,
		double[] _doubleValues,
		String[] _stringValues,
		PlugObjectId[] _objectIds )
	{
		commandHeader = _commandHeader;
		longValues = _longValues;
		doubleValues = _doubleValues;
		stringValues = _stringValues;
		objectIds = _objectIds;
	}

	public String commandHeader;

	public int[] longValues;

	public double[] doubleValues;

	public String[] stringValues;

	public PlugObjectId[] objectIds;

	public Object clone()
	{
		try
		{
			PlugParameters new_struct;
			new_struct = (PlugParameters) super.clone();
			if( commandHeader != null )
			{
				new_struct.commandHeader = new String( commandHeader );
			}
			if( longValues != null )
			{
				new_struct.longValues = longValues.clone();
			}
			if( doubleValues != null )
			{
				new_struct.doubleValues = doubleValues.clone();
			}
			if( stringValues != null )
			{
				new_struct.stringValues = stringValues.clone();
			}
			if( objectIds != null )
			{
				// Only the array is copied. Its PlugObjectId elements are shared with the
				// original, so changing an element's id bytes affects both.
				new_struct.objectIds = objectIds.clone();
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
		if( other == null || !( other instanceof PlugParameters ) )
			return false;
		// Each check below fails when one side is null and the other is not. Arrays compare
		// element by element. Doubles follow Double.equals rules, so NaN equals NaN while 0.0 and
		// -0.0 differ. objectIds compare through PlugObjectId.equals on the id bytes.
		PlugParameters o = (PlugParameters) other;

		// check that commandHeader is equal
		if( commandHeader != null && ! commandHeader.equals( o.commandHeader ) || commandHeader == null && o.commandHeader != null )
			return false;

		// check that longValues is equal
		if( longValues != null && ! java.util.Arrays.equals( longValues, o.longValues ) || longValues == null && o.longValues != null )
			return false;

		// check that doubleValues is equal
		if( doubleValues != null && ! java.util.Arrays.equals( doubleValues, o.doubleValues ) || doubleValues == null && o.doubleValues != null )
			return false;

		// check that stringValues is equal
		if( stringValues != null && ! java.util.Arrays.equals( stringValues, o.stringValues ) || stringValues == null && o.stringValues != null )
			return false;

		// check that objectIds is equal
		if( objectIds != null && ! java.util.Arrays.equals( objectIds, o.objectIds ) || objectIds == null && o.objectIds != null )
			return false;

		return true;
	}
}
