package com.lanvebex.vpm.tptree.command;

import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

/**
**  Commande pour changer le status du document selectionne
**/

public class ChangeStatusInTechPackCATletCommand extends ChangeStatusCommand {

       private TPTreeNode selectedNode = null;

	   /**
	    * Only the first selected node is used. It is kept in selectedNode so that statusChanged
	    * writes back to the same node. Returns null when there is no selection.
	    */
	   protected XNode[] getSelectedElements() {

		if (((TechPackCATlet)getMasterCATlet()).getTPModel().getSelectedNodes2()!= null) { 
		  	selectedNode = ((TechPackCATlet)getMasterCATlet()).getTPModel().getSelectedNodes2()[0];
		  	XNode[] obj = new XNode[1];
		  	obj[0] = selectedNode.getXNode();
			return obj;
			} else return null;
		}

		/**
		* Get the title list (of the dialog)
		*/
		protected String[] getTitles() {
		// Reads the selection again and assumes at least one node is selected.
		return new String[] {((TechPackCATlet)getMasterCATlet()).getTPModel().getSelectedNodes2()[0].getXNode().Type};
		}

		/**
		* Stores the changed object in the selected node.
		* @param newxobj Object with the new status
		*/
		protected void statusChanged(XNode newxobj) {
			// A null result leaves the node's object unchanged.
			if (newxobj != null) {
				selectedNode.setXNode(newxobj);
			}

		}

		protected boolean canChangeStatus(String title) {
			return true;
		}
}
