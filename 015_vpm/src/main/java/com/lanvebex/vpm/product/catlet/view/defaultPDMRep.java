package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class defaultPDMRep {


	public static XNode buildXNode(XNode aCurrentNode,int anVRMLVersion) {
		if (anVRMLVersion < 3 || anVRMLVersion > 5) return aCurrentNode;
		// The last node is dropped, so 4 nodes become 3. An empty Nodes array makes len -1 and the
		// allocation throws for versions 3 to 5.
		int len = aCurrentNode.Nodes.length-1;
		Node[] tmpNodes = new Node[len];
		System.arraycopy(aCurrentNode.Nodes, 0, tmpNodes, 0,len);

		XNode	result = null;

		switch (anVRMLVersion) {
			case 0 :
			case 1 :
			case 2 : 
			default :
				result= aCurrentNode;
				break;

			case 3 :
			case 4 : result = new XNode(aCurrentNode.Name, "ENOVIA_VPMPartVersion", tmpNodes);
				break;
			case 5 : result = new XNode(aCurrentNode.Name, "ENOVIA_VPMProductSpecification", tmpNodes);
				break;
		}
		return result;
	}

}
