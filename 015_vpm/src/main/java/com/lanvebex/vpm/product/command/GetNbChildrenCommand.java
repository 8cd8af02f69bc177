package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.command.ChildrenNumberCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.Vector;

/**
 * Modification of ChildrenNumberCommand so that it skips
 * objects of type document.
 *
 */
public class GetNbChildrenCommand extends ChildrenNumberCommand {
	
	/**
	 * @see com.lanvebex.vpm.command.ChildrenNumberCommand#getSelectedElements()
	 */
	protected XNode[] getSelectedElements() {
		// A null selection gives an empty array. Cells without an XNode and document revisions are
		// skipped, and selection order is kept.
		CellTree[] ctree = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
		Vector result = new Vector();
		int treeLength = 0;
		if(ctree != null) treeLength = ctree.length;

		for(int i=0; i < treeLength;i++) {
			if((ctree[i].getXNode() != null)
					&& (!ctree[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision"))) {	// do not show for object of type document 
				result.addElement(ctree[i].getXNode()); 
			}
		}
		XNode[] darootl0 = new XNode[result.size()];
		result.copyInto(darootl0);
		return darootl0;
	}
}
