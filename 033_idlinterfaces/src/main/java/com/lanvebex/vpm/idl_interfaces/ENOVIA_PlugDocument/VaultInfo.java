/*
 * Plain data struct for the IDL VaultInfo, with four public fields set directly or through the
 * four-argument constructor, which stores the given arrays as they are, without copying.
 * VaultInfoHelper reads and writes the fields in declaration order. clone gives an independent
 * copy, and equals compares field contents.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import java.util.Arrays;

/**
 * Vault data of a document: document id, file extension, vault id and transaction.
 */
public final class VaultInfo implements Cloneable
{
	public VaultInfo() {}

	public VaultInfo (
		byte[] _document,
		String _extension,
		byte[] _vaultid,
		byte[] _transaction )
	{
		document = _document;
		extension = _extension;
		vaultid = _vaultid;
		transaction = _transaction;
	}

	public byte[] document;

	public String extension;

	public byte[] vaultid;

	public byte[] transaction;

	public Object clone()
	{
		try
		{
			VaultInfo new_struct;
			// super.clone copies only the field references; the steps below replace each non-null
			// array with its own copy, so the clone shares no byte arrays with this object.
			new_struct = (VaultInfo) super.clone();
			if( document != null )
			{
				new_struct.document = document.clone();
			}
			if( extension != null )
			{
				new_struct.extension = new String( extension );
			}
			if( vaultid != null )
			{
				new_struct.vaultid = vaultid.clone();
			}
			if( transaction != null )
			{
				new_struct.transaction = transaction.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			// Object.clone throws this only when Cloneable is missing, and this class implements
			// it.
			throw new Error( ex.getMessage() );
		}
	}

	/**
	 * Arrays are compared by content, and a null field equals only a null field.
	 */
	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof VaultInfo ) )
			return false;
		VaultInfo o = (VaultInfo) other;

		// check that document is equal
		if( document != null && ! Arrays.equals( document, o.document ) || document == null && o.document != null )
			return false;

		// check that extension is equal
		if( extension != null && ! extension.equals( o.extension ) || extension == null && o.extension != null )
			return false;

		// check that vaultid is equal
		if( vaultid != null && ! Arrays.equals( vaultid, o.vaultid ) || vaultid == null && o.vaultid != null )
			return false;

		// check that transaction is equal
		if( transaction != null && ! Arrays.equals( transaction, o.transaction ) || transaction == null && o.transaction != null )
			return false;

		return true;
	}
}
