/*
 * Configures each selected part instance by sending its part master node to the config model's
 * addCO and, on a non-empty result, setting the master's V512_IsConfigured attribute to "TRUE".
 * Afterwards the tree cell is refreshed, the original node is reselected in the instance view, and
 * the outcome is reported on the status bar. The catlet reference is cached in initialize, used by
 * start and cleared in cleanup, so initialize must run before start. Once every cell is handled,
 * the command ends itself by firing UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ConfigurePartCmd extends Command {

	// The VpmApplicationCATlet owner
	private VpmApplicationCATlet cat;

	/**
	 * Caches the owning catlet that start reads both models and the instance view from.
	 */
	public void initialize() {
		cat = (VpmApplicationCATlet) getMasterCATlet();
	}

	/**
	 * start
	 */
	public void start() {
		CommonSupport.showWaitingCursor();

		ConfigModel myModel = null;
		ItemInstanceModel myInstanceModel = cat.getItemInstanceModel();
		myModel = cat.getConfigModel();
		CellTree[] selection = myInstanceModel.getCurrentSelection();

		// Each cell is handled on its own: a failure shows a message and the loop moves on to the
		// next cell.
		for (int k = 0; k < selection.length; k++) {
			XNode nodeTree = selection[k].getXNode();
			XNode newNodeTree = null;
			int i;

			// retrieve the master, not on the replicate
			for (i = 0; i < nodeTree.Nodes.length; i++) {
				// Takes the first node of type ENOVIA_VPMPartMaster; break leaves i at its index,
				// which later steps reuse to name and update that node. If no such node exists,
				// newNodeTree stays null and i ends equal to Nodes.length.
				if (nodeTree.Nodes[i].Type.equals("ENOVIA_VPMPartMaster")) {
					Node[] tabNode = new Node[1];
					tabNode[0] = nodeTree.Nodes[i];
					newNodeTree = new XNode("", "ENOVIA_VPMPartMaster", tabNode);
					break;
				}
			}

			// A cell that is already configured only gets a status message, and the model is not
			// called.
			if (myInstanceModel.isPartConfigured(selection[k])) {
				cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("PartAlreadyConfigured"));
			}
			else {
				XNode TreetoChange = new XNode(nodeTree.Nodes[i].Name, "", new Node[0]);

				try {
					XNode addNode[];
					XNode[] copyNode;

					// add the co
					addNode = new XNode[1];
					addNode[0] = newNodeTree;
					// addCO takes a one-element array holding the master wrapper; the attribute is
					// set only when it returns a non-null, non-empty array.
					copyNode = myModel.addCO(addNode); 
					if (copyNode != null && copyNode.length > 0) {
						VpmUtilities.setAttributeValue("V512_IsConfigured",
								nodeTree.Nodes[i], "TRUE");
						selection[k].setType(selection[k].getType());
					}
					// redisplay
					if (selection[k] instanceof ENOVITreeNode) {
						((ENOVITreeNode) selection[k]).reset();
					}

					// The success message is shown whenever no exception is thrown, whatever addCO
					// returned; the reselected node is the original XNode, not the master wrapper.
					instanceClassView viewTepm = (instanceClassView) cat.getSubView(instanceClassView.class);
					XNode[] tab = new XNode[1];
					tab[0] = nodeTree;
					viewTepm.selectObjectInView(tab);
					cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("PartConfiguredSuccessfully"));
				} catch (ENOVGeneralException e) {
					// Model errors show their own message list in a dialog, while any other
					// exception only prints its trace; both show FailedConfigurePart.
					VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
					cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("FailedConfigurePart"));
				} catch (Exception e) {
					e.printStackTrace();
					cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("FailedConfigurePart"));
				} finally {
					CommonSupport.hideWaitingCursor();
				}
			}
		}
		CommonSupport.hideWaitingCursor();
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * stop
	 */
	public void stop() {}

	/***************************************************************************
	 * cleanup
	 */
	public void cleanup() {
		// After cleanup, start cannot run until initialize sets the catlet again.
		cat = null;
	}

	/**
	 * resume
	 */
	public void resume() {
		// Re-runs the whole start on the current selection, so cells that are already configured
		// just get the "already configured" message.
		start();
	}

	public void suspend() {
		stop();
	}

}
