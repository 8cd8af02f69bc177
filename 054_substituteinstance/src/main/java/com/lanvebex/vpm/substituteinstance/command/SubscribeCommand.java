/*
 * Makes the subscribe command act on the substitute-instance tree's selection rather than on its
 * default source.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.util.Vector;

public class SubscribeCommand extends subscribeObject {

	/**
	 * Only the first selected node is used, even when several are selected. Its XNode is returned
	 * alone in a one-element Vector, so the subscription covers a single object.
	 */
	protected Vector getSelectedXNodes() {

		SubstituteInstanceCATlet catlet = (SubstituteInstanceCATlet) getMasterCATlet();
		SubstituteInstanceModel model = catlet.getSubstituteInstanceModel();
		SubstituteInstanceTreeNode selectedNodes[] = model.getSelectedNodes();
		XNode currentSelectedXNode = selectedNodes[0].getXNode();

		Vector currentSelectedXNodes = new Vector(1);
		currentSelectedXNodes.addElement(currentSelectedXNode);
		return currentSelectedXNodes;
	}

}
