package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

/**
 * One entry of the server error stack: severity (0 info, 1 warning, 2 error), message, and the source position that raised it.
 */
public final class VPMError implements Cloneable
{
	public VPMError() {}

	public VPMError (
		short _severity,
		com.lanvebex.catweb.base.util.NlsString _full_message,
		String _source_file,
		int _source_line )
	{
		severity = _severity;
		full_message = _full_message;
		source_file = _source_file;
		source_line = _source_line;
	}

	public short severity;

	public com.lanvebex.catweb.base.util.NlsString full_message;

	public String source_file;

	public int source_line;

	public Object clone()
	{
		try
		{
			VPMError new_struct;
			new_struct = (VPMError) super.clone();
			if( full_message != null )
			{
				new_struct.full_message = (com.lanvebex.catweb.base.util.NlsString) full_message.clone();
			}
			if( source_file != null )
			{
				new_struct.source_file = new String( source_file );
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
		if( other == null || !( other instanceof VPMError ) )
			return false;
		VPMError o = (VPMError) other;

		// check that severity is equal
		if( severity != o.severity )
			return false;

		// check that full_message is equal
		if( full_message != null && ! full_message.equals( o.full_message ) || full_message == null && o.full_message != null )
			return false;

		// check that source_file is equal
		if( source_file != null && ! source_file.equals( o.source_file ) || source_file == null && o.source_file != null )
			return false;

		// check that source_line is equal
		if( source_line != o.source_line )
			return false;

		return true;
	}
}
