/*
 * Declares the operations of the IDL interface Browser for the Java mapping. Each operation
 * reports a server failure as VPMServerException. Parameters of a Holder type carry out or inout
 * values: the callee sets the holder's value field, and the caller reads that field after the
 * call.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Operations of the IDL interface Browser.
 */
public interface _BrowserOperations
{
	/**
	 * Returns nothing directly. All three results come back through holders: a CNode, an NlsNode
	 * and a CNode sequence.
	 */
	void GetConnexionData(CNodeHolder _CNode1, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _NlsNode, CNodeSeqHolder _CNodeList) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	CNode[] GetImpactsOnList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey, String _graphKind, CNodeSeqHolder _CNodeSeqHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * The CNode[][] return is a sequence of CNode sequences. The holder parameter carries one more
	 * flat CNode sequence alongside it.
	 */
	CNode[][] GetImpactedByList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey, String _graphKind, CNodeSeqHolder _CNodeSeqHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	CNode[] GetDependencyBetween(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey1, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey2, String _graphKind) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	CNode[][] GetConnectedObjectList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey, String _graphKind, CNodeSeqHolder _CNodeSeqHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
}
