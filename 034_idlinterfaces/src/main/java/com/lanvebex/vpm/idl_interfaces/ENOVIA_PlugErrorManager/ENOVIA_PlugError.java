package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

/**
 * One entry of the editor plug-in error stack: severity (2 is fatal), message and source position.
 */
public final class ENOVIA_PlugError implements Cloneable
{
	public ENOVIA_PlugError() {}

	public ENOVIA_PlugError (
		int _severity,
		String _full_message,
		String _source_file,
		int _source_line )
	{
		severity = _severity;
		full_message = _full_message;
		source_file = _source_file;
		source_line = _source_line;
	}

	public int severity;

	public String full_message;

	public String source_file;

	public int source_line;

	public Object clone()
	{
		try
		{
			ENOVIA_PlugError new_struct;
			new_struct = (ENOVIA_PlugError) super.clone();
			if( full_message != null )
			{
				new_struct.full_message = new String( full_message );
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
		if( other == null || !( other instanceof ENOVIA_PlugError ) )
			return false;
		ENOVIA_PlugError o = (ENOVIA_PlugError) other;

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
