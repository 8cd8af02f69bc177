/*
 * A struct of a document's vault id bytes, a type string and transaction id bytes. It has a deep
 * clone and field-by-field equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Folder;

/**
 * Vault data of a document: vault id, type and transaction id.
 */
public final class DocData implements Cloneable
{
	public DocData() {}

	public DocData (
		byte[] _VaultId,
		String _Type,
		byte[] _TransactionId )
	{
		VaultId = _VaultId;
		Type = _Type;
		TransactionId = _TransactionId;
	}

	public byte[] VaultId;

	public String Type;

	public byte[] TransactionId;

	public Object clone()
	{
		try
		{
			DocData new_struct;
			new_struct = (DocData) super.clone();
			if( VaultId != null )
			{
				// Cloning the byte arrays keeps the copy from sharing them with the original, so
				// changing one array's bytes leaves the other alone.
				new_struct.VaultId = VaultId.clone();
			}
			if( Type != null )
			{
				new_struct.Type = new String( Type );
			}
			if( TransactionId != null )
			{
				new_struct.TransactionId = TransactionId.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			// super.clone() cannot fail because the class implements Cloneable, so this branch is
			// only turned into an Error.
			throw new Error( ex.getMessage() );
		}
	}

	/**
	 * Byte arrays are compared by content through Arrays.equals. A null field equals only a null
	 * field, so two structs holding the same bytes in distinct arrays are equal.
	 */
	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof DocData ) )
			return false;
		DocData o = (DocData) other;

		// check that VaultId is equal
		if( VaultId != null && ! java.util.Arrays.equals( VaultId, o.VaultId ) || VaultId == null && o.VaultId != null )
			return false;

		// check that Type is equal
		if( Type != null && ! Type.equals( o.Type ) || Type == null && o.Type != null )
			return false;

		// check that TransactionId is equal
		if( TransactionId != null && ! java.util.Arrays.equals( TransactionId, o.TransactionId ) || TransactionId == null && o.TransactionId != null )
			return false;

		return true;
	}
}
