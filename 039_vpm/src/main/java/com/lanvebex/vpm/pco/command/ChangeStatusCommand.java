package com.lanvebex.vpm.pco.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

/**
 * Changes the status of the product component last selected in the PCoCATlet; the command of
 * ChangeStatusCommandHeader.
 */
public class ChangeStatusCommand extends com.lanvebex.vpm.command.ChangeStatusCommand {

	private productComponent selectedComponent = null;

	/**
	 * The last selected component, kept so that statusChanged updates the same node; null when
	 * nothing is selected.
	 */
	protected XNode[] getSelectedElements() {
		selectedComponent = ((PCoCATlet) getMasterCATlet()).getProductComponentModel().getLastSelection();
		return selectedComponent == null ? null : new XNode[] { selectedComponent.getXNode() };
	}

	protected String[] getTitles() {
		return new String[] { selectedComponent.getXNode().Name };
	}

	protected boolean canChangeStatus(String title) {
		return true;
	}

	/**
	 * Shows the component with its new status; a null result leaves it as it was.
	 */
	protected void statusChanged(XNode newObject) {
		if (newObject != null) {
			selectedComponent.setNode(newObject.Nodes[newObject.Nodes.length - 1]);
			((PCoCATlet) getMasterCATlet()).getProductComponentView().reloadPCOInCurrentTree(selectedComponent);
		}
	}
}
