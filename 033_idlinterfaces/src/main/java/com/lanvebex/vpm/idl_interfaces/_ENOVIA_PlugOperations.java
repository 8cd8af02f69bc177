/*
 * Lists the ten remote operations of the plug object, which _ENOVIA_PlugStub sends by name, and
 * each can fail with ENOVIA_PlugException. Messages travel as raw byte arrays and node data as
 * NlsXNode arrays. Document information and action parameters travel as PlugDocInfo and
 * PlugParameters, addressed by a PlugObjectId. Operations with several results hand them back
 * through holder parameters instead of a return value.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

public interface _ENOVIA_PlugOperations
{
	String updateFromMsg(byte[] msg)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

	void updateFromXNode(NlsXNode[] nodes, NlsXNode[] privatenodes)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

	byte[] generateMsg(PlugParameters plugParams)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

	/**
	 * Both holders are out parameters: the implementation fills their value fields, and whatever
	 * they held before the call is not sent.
	 */
	void retrieveNodes(NlsXNodeSeqHolder nodes, NlsXNodeSeqHolder privatenodes)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

	String retrievePath() 
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

	NlsXNode[] doAction(String action)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

	void getStatus(NlsXNodeSeqHolder xnodeseq, StringSeqHolder identifiers, StringSeqHolder rootnodeidentifiers)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
	
	PlugDocInfo getDocInfo(PlugObjectId id)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
	
	PlugDocInfo putDocInfo(PlugObjectId id, PlugDocInfo info)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
	
	PlugParameters doActionOnObject(PlugObjectId id, PlugParameters param)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
}
