/*
 * Declares the document manager's remote operations, which the client stub implements: linking and
 * unlinking documents to targets, creating vaults and formats, reading associated documents,
 * sheets, representations and document data, and setting a document's bounding box and space map.
 * Ids travel as raw byte arrays, and every call may fail with ENOVIA_PlugException.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

public interface _PlugDocumentManagerOperations 
{
  void AssociateDocument (byte[] inDocId, byte[] inTarget) throws ENOVIA_PlugException;
  void DropDocument (byte[] inDocId, byte[] inTarget) throws ENOVIA_PlugException;
  VaultInfo CreateDocumentVault (byte[] inDocId, String name) throws ENOVIA_PlugException;
  VaultInfo[] GetAssociatedDocuments (byte[] inId) throws ENOVIA_PlugException;
  byte[][] GetSheets (byte[] inDocId) throws ENOVIA_PlugException;
  RepData[] GetRepresentations (byte[] inDocId) throws ENOVIA_PlugException;
  RepData CreateDocumentFormat (byte[] inDocId, String name, byte[] inRefDocId, String archiveType) throws ENOVIA_PlugException;
  void NotifyDocumentModifications (byte[] inDocId) throws ENOVIA_PlugException;
  VaultInfo GetDocumentData (byte[] inDocId) throws ENOVIA_PlugException;
  void SetBoundingBox (byte[] inDocId, double[] boundingBox) throws ENOVIA_PlugException;
  void SetSpaceMap (byte[] inDocId, byte[] spaceMap) throws ENOVIA_PlugException;
} // interface _PlugDocumentManagerOperations
