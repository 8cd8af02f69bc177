/*
 * Resolves product instances or object keys to XNodes through one "VDO_GetXNodes" server call. The
 * XNode overload first reduces each instance to a key and then delegates to the key overload.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDO_GetXNodes {

	private static Trace CommandTrace =  Trace.getInstance("SingleIDLCommands");

	public static XNode[] GetXNodes(XNode[] productInstances){

		// Keys keep input order and use an empty first field. Each instance needs at least one
		// node, because its last node is read.
		BObjectKey[] bokays = new BObjectKey[productInstances.length];
		
		//Key each instance by the UUID of its last node
		for (int i = 0; i < productInstances.length; i++)
			bokays[i] = new BObjectKey("", productInstances[i].Nodes[productInstances[i].Nodes.length - 1].UUID);

		return GetXNodes(bokays);
        
	}

	public static XNode[] GetXNodes(BObjectKey[] bokays){

		CommandTrace.println("VDO_GetXNodes.GetXNodes");

		XNode[] prodInst = null;
		try{

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");

			command.setBObjectKeySeqParameter("Param0" , bokays);

			// A false execute, or any Throwable including one from command creation, leaves the
			// result null.
			if (command.execute()) {
				prodInst = command.getXNodeSeqResult("result");
			}
		}catch (Throwable e) { e.printStackTrace(); }

		return prodInst;

	}
}
