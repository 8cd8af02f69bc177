/*
 * Declares the operations a plugin handler object offers. Each one returns an int status and
 * passes any other results back through holder parameters. Objects are named by byte arrays, and
 * arrays of byte arrays carry lists of them. Strings, arrays and attribute arrays are inputs only,
 * and every Holder parameter is an output the callee fills. The stub in this document marshals
 * them the same way: holders as out-arguments and the rest as in-arguments. For each operation
 * here, that stub has a method with the same parameter types.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

public interface _PluginHandlerOperations 
{
  /**
   * Two results come back besides the status: an int through the IntHolder and a string sequence
   * through the StringSeqHolder. The caller must pass non-null holders, because the stub writes
   * into them after the call.
   */
  int BeforeCreate (String name, org.omg.CORBA.IntHolder result, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.StringSeqHolder types);
  /**
   * The type name, two byte-array identifiers and the attribute array are all inputs. The only
   * result besides the status is the byte content written into the OctetSeqHolder.
   */
  int Create (String type, byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValue[] atts, byte[] parent, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder object);
  /**
   * The attribute array is the search input; matching identifiers come back as a sequence in the
   * UUIDSeqHolder.
   */
  int Find (String type, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValue[] atts, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder uuids);
  int Delete (byte[] uuid);
  int GetChildren (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder uuids);
  int GetParent (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder parent);
  int GetReference (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder reference, org.omg.CORBA.StringHolder name);
  int FindInstance (byte[] uuid, byte[] instance, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder instances);
  int GetType (byte[] uuid, org.omg.CORBA.StringHolder name);
  int IsLocked (byte[] uuid, org.omg.CORBA.IntHolder result);
  int GetAttributes (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValueSeqHolder atts);
  int PutAttributes (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValue[] atts);
  int GetName (byte[] uuid, org.omg.CORBA.StringHolder name);
  int ModifyName (byte[] uuid, String name);
  int GetPosition (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHolder position);
  int Move (byte[] uuid, double[] position);
  int AssociateDocument (byte[] uuid, byte[] doc, String type, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder path, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder info);
  int DropDocument (byte[] uuid, byte[] doc);
  int GetAssociatedDocuments (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoSeqHolder docs);
  int NotifyDocumentModifications (byte[] uuid);
  int getDocInfo (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoHolder info);
  int AssociateBlob (byte[] uuid, String name, byte[] blob);
  int DropBlob (byte[] uuid, String name);
  int GetBlobContent (byte[] uuid, String name, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder blob);
  int GetAssociatedBlobs (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.StringSeqHolder types, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder uuids);
  /**
   * Takes two lists of identifiers and one identifier, all as inputs, and returns nothing besides
   * the status.
   */
  int Connect (byte[][] uuids, byte[][] refs, byte[] connec);
  int Drop (byte[][] uuids, byte[] connec);
  int GetConnexions (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder connecs, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder objs);
  int GetConnectedObjects (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder connecs, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder objs);
  int Expose (byte[] view, byte[] dataset, byte[] exposed);
  int GetExposed (byte[] view, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder uuids);
  int IsExposedBy (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder views, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder datasets);
  int Execute (String inputData, byte[] outputDataUuid, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder role_data);
  /**
   * Takes no arguments, so the int status is its entire result.
   */
  int Commit ();
} // interface _PluginHandlerOperations
