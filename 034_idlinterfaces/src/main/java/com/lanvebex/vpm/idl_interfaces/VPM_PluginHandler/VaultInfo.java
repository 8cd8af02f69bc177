/*
 * Bundles a document's bytes and extension with two more byte arrays, named vaultid and
 * transaction. The constructor keeps the given references, so later changes to the caller's arrays
 * show through, while clone copies each non-null array.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

public final class VaultInfo
	implements java.lang.Cloneable
{
  public byte document[];
  public String extension;
  public byte vaultid[];
  public byte transaction[];

  public VaultInfo() {}

  public VaultInfo(
      byte[] _document,
      String _extension,
      byte[] _vaultid,
      byte[] _transaction)
  {
    document = _document;
    extension = _extension;
    vaultid = _vaultid;
    transaction = _transaction;
  }

  public java.lang.Object clone()
  {
    try
    {
      VaultInfo _clone = (VaultInfo)super.clone();
      if(document != null)
        _clone.document = document.clone();
      // Fields that are null stay null in the clone, because super.clone already copied the null
      // reference.
      if(extension != null)
        _clone.extension = new String(extension);
      if(vaultid != null)
        _clone.vaultid = vaultid.clone();
      if(transaction != null)
        _clone.transaction = transaction.clone();
      return _clone;
    }
    catch (java.lang.CloneNotSupportedException e)
    {
      throw new java.lang.Error(e.getMessage());
    }
  }
}
