package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.datatransfer.Transferable;

public class PasteIssuedFromCommand extends Command {
	private ItemInstanceModel myModel;

	public PasteIssuedFromCommand() {
		// One view slot, filled in initialize().
		views = new ViewInterface[1];
	}

	/**
	 * Initialize models and views objects 
	 */
	public void initialize() {
		myModel = ((VpmApplicationCATlet) (getMasterCATlet())).getItemInstanceModel();
		views[0] = ((VpmApplicationCATlet) (getMasterCATlet())).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
	}

	/**
	 * Marks the last selected cell when the clipboard holds an instance
	 * 
	 */
	public void start() {
		// recuperation des objets du VPMClipboard
		Transferable transferable = VPMClipboard.clipboard.getContents(this);
		if (transferable != null) {
			if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
				//prendre toujours le dernier noeud selectionne  !
				CellTree []cellTree = myModel.getCurrentSelection();
				// Uses the last selected cell. An empty selection throws here.
				CellTree currentTree = cellTree[cellTree.length-1];
				XNodeFlavor xNodeFlavor;
				try {
					xNodeFlavor = (XNodeFlavor) transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);							
				} catch (Exception e) {
					// On a read failure this returns without firing the command event that the
					// normal path fires.
					return;
				}
				// Besides part and product instances, "Assemblies" is accepted here. The header's
				// clipboard check does not accept it.
				if (	xNodeFlavor.getType().equals("VPMBOPartInstance") ||
					xNodeFlavor.getType().equals("VPMBOProductInstance") ||
					xNodeFlavor.getType().equals("Assemblies"))
				{
					NodeFlavor[] nodes = xNodeFlavor.getNodeFlavor();
					// The result is discarded. The lookup uses the clipboard flavor's type, not
					// the node's own s_type.
					myModel.getXNode(nodes[nodes.length-1].s_uuid, xNodeFlavor.getType());
					currentTree.setActionOn(true);
				}
			}
		}
		// Reached whether or not the cell was marked.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop() {
	}

	/**
	 * cleanup.
	 */
	public void cleanup() {
	}

	/**
	 * Suspend the command.
	 * <br><b>Pre-Condition :</b> the command is running AND the command has already been started before.<br>
	 * <br><b>Post-Condition :</b> the command is suspended, it is in the suspend mode<br>
	 **/
	public void suspend() {}
	/**
	 * Resume command.
	 * <br><b>Pre-Condition :</b> the command is stopped AND the command has already been started before.<br>
	 * <br><b>Post-Condition :</b> the command is resumed, it returns to execute mode.<br>
	 **/
	public void resume() {}
}
