/*
 * CORBA user exception that carries an array of VPMError entries as its error stack, with clone
 * and array-based equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

import org.omg.CORBA.UserException;

public final class VPMServerException extends UserException implements Cloneable
{
	public VPMServerException() {
	}

	public VPMServerException (
	VPMError[] _error_stack )
	{
		error_stack = _error_stack;
	}

	public VPMError[] error_stack;

	public Object clone()
	{
		try
		{
			VPMServerException new_struct;
			new_struct = (VPMServerException) super.clone();
			if( error_stack != null )
			{
				// Array clone copies only the slots; the VPMError elements stay shared by both
				// exceptions.
				new_struct.error_stack = error_stack.clone();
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
		if( other == null || !( other instanceof VPMServerException ) )
			return false;
		VPMServerException o = (VPMServerException) other;

		// check that error_stack is equal
		if( ! java.util.Arrays.equals( error_stack, o.error_stack ) )
			return false;

		return true;
	}
}
