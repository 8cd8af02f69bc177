package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.event.EventListenerList;

/**
 * Command which is used to display all the versions of the selected node.
 */
public class DisplayAllVersionsCmd extends RefreshPCTree {
	// to define the catlet in which this cmd is used
	private PCEditorCATlet catlet = null;
	// to define the config model used in this cmd.
	private ConfigModel configModel = null;
	// to define catlet model binded to the catlet
	private productClassSubModel catletmode = null;
	// event listener list.
	private transient EventListenerList listenerList = new EventListenerList();

	
	/**
	 * Constructor
	 * 
	 */
	public DisplayAllVersionsCmd() {
		// One view slot is allocated in the views array.
		this.views = new ViewInterface[1];
	}

	/**
	 * initialize all member variables and set master catlet
	 */
	public void initialize() {
		this.catlet = (PCEditorCATlet) getMasterCATlet();
		this.configModel = catlet.getConfigModel();
	}

	/**
	 * start the command
	 */
	public void start() {
		VpmCorbaNode selectedTreeNode = catlet.getCurrentSelection();
		// No selection counts as a failure and still ends the command through completeCmd.
		if (selectedTreeNode == null) {
			completeCmd(false);
			return;
		}

		// A null and an empty result are both reported as failure.
		XNode[] displayedList = configModel.displayAllVersions(selectedTreeNode);

		// if result is null, complete the command
		if (displayedList == null || displayedList.length == 0) {
			completeCmd(false);
			return;
		}
		
		completeCmd(true);
	}

	/**
	 * stop method, do not do anything
	 */
	public void stop() {
	}

	/**
	 * cleanup method, do not do anything
	 */
	public void cleanup() {
	}

	/**
	 * set status bar message and fire command event
	 * 
	 * @param result the result of displaying the versions
	 */
	public void completeCmd(boolean result) {
		if (result == true)
			catlet.displayStatusBarMessage(ProductClassLanguage
					.getWidgetsString("DisplayAllVersionsS"));
		else
			catlet.displayStatusBarMessage(ProductClassLanguage
					.getWidgetsString("DisplayAllVersionsF"));

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * fire the product class action
	 * 
	 * @param vne the vpmnodeEvent
	 */
	protected void fireProductClassEvent(VpmNodeEvent vne) {
		if (listenerList == null) {
			return;
		}

		Object[] listeners = listenerList.getListenerList();
		// EventListenerList keeps pairs of listener class and listener, so the loop steps by two
		// from the end and notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// The listener class is compared by identity.
			if (listeners[i] == productClassEventListener.class)
				((productClassEventListener) listeners[i + 1])
						.productClassActionPerformed(vne);
		}
	}


}
