package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * Command header for VPMView replace reference command
 */

public class ReplaceReferenceCommandHeader extends DefaultCommandHeader
		implements InstanceSelectedEventListener {

	private instanceClassView instanceView = null;

	/**
	 * Create a new command header object.
	 */
	public ReplaceReferenceCommandHeader() {
		super();
		// Stays disabled until a selection event validates it.
		setValid(false);
	}

	/**
	 * Sets the master CATlet for this command header.
	 * 
	 * @param theCATlet
	 *            the master CATlet.
	 */
	public void setMasterCATlet(ICATlet theCATlet) {

		// The instance view is looked up here and kept, so cleanup can remove the same listener.
		super.setMasterCATlet(theCATlet);
		((JCATlet) theCATlet).addPropertyChangeListener(this);
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
				.addInstanceSelectedListener(this);
		instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet())
				.getSubView(instanceClassView.class);
		instanceView.addActionListener(this);
	}

	/**
	 * Clean up method for CATCommand Header.
	 */
	public void cleanup() {

		((JCATlet) getMasterCATlet()).removePropertyChangeListener(this);
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
				.removeInstanceSelectedListener(this);
		instanceView.removeActionListener(this);
		instanceView = null;
		super.cleanup();

	}

	public void propertyChange(PropertyChangeEvent pce) {

		String property = pce.getPropertyName();
		// The "Replace Reference" property starts the command; other properties go to the default
		// handling.
		if ("Replace Reference".equals(property)) {
			startCommand();
		} else {
			super.propertyChange(pce);
		}
	}

	/**
	 * Called to report an <code>ActionEvent</code> object.
	 * 
	 * @param event
	 *            Action event type
	 */
	public void actionPerformed(ActionEvent event) {

		// Switching to the PDM or type view hides the command, and the tree view shows it again.
		if (event.getActionCommand().equals("pdmview")
				|| event.getActionCommand().equals("typebview")) {

			this.setVisible(false);
		} else if (event.getActionCommand().equals("treeview")) {
			this.setVisible(true);
		}

		else
			super.actionPerformed(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener
	 * #InstanceSelected
	 * (com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent)
	 */

	public void InstanceSelected(InstanceSelectedEvent event) {

		// Event type 1 reports a selection; type 2 always disables the command.
		switch (event.getType()) {

		case 1: {

			CellTree[] children = event.getCellsSelected();

			// A null selection breaks out of this block and falls through into case 2, which
			// disables the command.
			if (children != null) {

				// exactly one selected cell of type 3 or 4
				if (children.length != 1
						|| (children[0].getType() != 3 && children[0]
								.getType() != 4)) {
					setValid(false);
					return;
				}

				// The selected cell is checked with checkLock arguments 1 and 2 and its father
				// with 0 and 1, and the father's XNode must pass maybeControlledByEV5.
				if (!checkLock(children[0], 1, 2)
						|| !checkLock(children[0].getFather(), 0, 1)
						|| !CmdUtilities.maybeControlledByEV5(children[0]
								.getFather().getXNode())) {
					setValid(false);
					return;
				}
				setValid(true);
				return;
			}
		}
		case 2: {
			setValid(false);
			return;
		}

		default:
		}
	}

}
