package com.lanvebex.vpm.idl_interfaces.VPM_Folder;

/**
 * Description of a document file: its type (extension), path and whether it is kept as a blob.
 */
public final class DocDesc implements Cloneable
{
	public DocDesc() {}

	public DocDesc (
		String _Type,
		String _Path,
		boolean _IsBlob )
	{
		Type = _Type;
		Path = _Path;
		IsBlob = _IsBlob;
	}

	public String Type;

	public String Path;

	public boolean IsBlob;

	public Object clone()
	{
		try
		{
			DocDesc new_struct;
			new_struct = (DocDesc) super.clone();
			if( Type != null )
			{
				new_struct.Type = new String( Type );
			}
			if( Path != null )
			{
				new_struct.Path = new String( Path );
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
		if( other == null || !( other instanceof DocDesc ) )
			return false;
		DocDesc o = (DocDesc) other;

		// check that Type is equal
		if( Type != null && ! Type.equals( o.Type ) || Type == null && o.Type != null )
			return false;

		// check that Path is equal
		if( Path != null && ! Path.equals( o.Path ) || Path == null && o.Path != null )
			return false;

		// check that IsBlob is equal
		if( IsBlob != o.IsBlob )
			return false;

		return true;
	}
}
