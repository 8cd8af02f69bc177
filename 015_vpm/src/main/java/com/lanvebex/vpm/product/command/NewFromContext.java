package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Command for opening context.
 */
public class NewFromContext extends NewFromContextFromDesktop implements
		ActionListener, ListSelectionListener {
    
	protected SearchController qryCtrl;

	protected OKCancelCommandDialog dialog;

	/**
	 * Initializes the command.
	 */
	@Override
    public void initialize() {
	}

	/*******************************************************************************************************************
	 * Cleanup the command.<br>
	 */
	@Override
    public void cleanup() {
		// The controller is released at most once, because the field is nulled afterwards; the
		// selection listener is removed before the results and filter are cleared.
		if (qryCtrl != null) {
			qryCtrl.removeSelectionListener(this);
			qryCtrl.clearAllResults();
			qryCtrl.clearFilter();
			qryCtrl.cleanup();
			qryCtrl = null;
		}

		// The dialog is unlinked and disposed only while a master CATlet still exists.
		if (dialog != null && this.getMasterCATlet() != null) {
			dialog.unlinkToComponent(this.getMasterCATlet());
			dialog.dispose();
			dialog = null;
		}
		// The superclass removes this command from the global hookup's publishers.
		super.cleanup();
	}

	/**
	 * Do the job when a button is clicked in the dialog.
	 */
	@Override
    public void actionPerformed(ActionEvent event) {
	}

	/**
	 * Do the job when a selection occurs.
	 */
	public void valueChanged(ListSelectionEvent event) {
		// OK is enabled only while at least one result is selected; the controller and dialog must
		// already exist.
		if (qryCtrl.getSelection().size() == 0) {
			dialog.OKButton.setEnabled(false);
		} else {
			dialog.OKButton.setEnabled(true);
		}
	}
	
    protected void openContext(XNode xNodeContext) {
    	// Only the UUID of the first node in the context path is published.
    	super.launchContext(xNodeContext.Nodes[0].UUID);
    }

}
