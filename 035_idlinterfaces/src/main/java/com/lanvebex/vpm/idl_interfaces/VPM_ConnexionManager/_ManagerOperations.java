/*
 * Declares the operations of the IDL interface Manager, which Manager combines with
 * org.omg.CORBA.Object. Object keys go in as BObjectKey or CBObjectKey values or arrays. Nodes
 * come back either as return values or through NlsNodeHolder and CBObjectKey holders. A CNode[][]
 * return is a sequence of CNode sequences. Every operation declares VPMServerException, whose
 * error_stack carries the server's errors.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Operations of the IDL interface Manager.
 */
public interface _ManagerOperations
{
	String[] GetAllSubType(String _attributeName) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * The only parameter is a holder, so the NlsNode result is read from its value field after the
	 * call.
	 */
	void GetData(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _NlsNode) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void PutAttribute(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttribute[] _NlsProductAttributeList) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Takes the same parameter list as CreateDependency: one key, a CBObjectKey array, and an
	 * NlsNodeHolder that returns a node to the caller.
	 */
	void CreateConnexion(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, CBObjectKey[] _CBObjectKeyList, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _NlsNode) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void CreateDependency(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, CBObjectKey[] _CBObjectKeyList, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _NlsNode) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Takes an array of keys and a graph kind string, and returns one CNode sequence per row of
	 * the CNode[][] result.
	 */
	CNode[][] GetConnexion(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] _BObjectKeyList, String _graphKind) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void PutOwner(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectOwner) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Unlike GetData, this returns the NlsNode directly instead of through a holder.
	 */
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode GetOwner(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void PutConnectedObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, CBObjectKey[] _CBObjectKeyList) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void DropConnectedObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, CBObjectKey[] _CBObjectKeyList) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	CNode[][] GetConnectedObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, String _graphKind) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Takes a String array, as RemoveConnectors does; GetConnectors returns a String array for a
	 * single key.
	 */
	void CreateConnectors(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, String[] _product) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void RemoveConnectors(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, String[] _product) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	String[] GetConnectors(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void Synchronize(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] _BObjectKeyList) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * The second key is passed in a CBObjectKeyHolder, so the callee can hand a CBObjectKey back
	 * through it.
	 */
	void SynchronizeObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey1, CBObjectKeyHolder _BObjectKey2) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * The key list is passed in a holder, so the callee can replace the whole sequence the caller
	 * sees.
	 */
	void CheckConnexionState(CBObjectKeySeqHolder _CBObjectKeyList) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void CheckConnectedObjectState(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, CBObjectKeySeqHolder _CBObjectKeySeqHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
}
