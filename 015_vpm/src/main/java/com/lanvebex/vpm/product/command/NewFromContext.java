/*
 * Lets the user search for a context and open it. start limits a SearchController to
 * "ENOVIA_VPMContext" and shows its GUI in a 600x600 dialog. OK stays disabled until valueChanged
 * sees a non-empty selection. On OK, the first node UUID of the first selected XNode goes to the
 * inherited launchContext, which publishes a product editor event, and the command then fires
 * UNSELECTED. cleanup releases the search controller and dialog before the parent removes this
 * publisher from the global hookup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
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

	/**
	 * Starts the command: a search on contexts in a dialog, as NewProductEditor does.
	 */
	@Override
    public void start() {
		String tab[] = {"ENOVIA_VPMContext"};
		qryCtrl = new SearchController(tab);
		qryCtrl.addSelectionListener(this);
		qryCtrl.setCurrentObjectType(tab[0]);
		dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), VpmLanguage.VPMProductEditorRB.getString("loadSessionCmd.MenuItem"));
		// Closing the dialog stops the command.
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		// enabled by valueChanged once a context is selected
		dialog.OKButton.setEnabled(false);
		dialog.add("Center", qryCtrl.getGUI());
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize(new Dimension(600, 600));
		dialog.show();
	}

	/*******************************************************************************************************************
	 * Cleanup the command.<br>
	 */
	@Override
    public void cleanup() {
		if (qryCtrl != null) {
			qryCtrl.removeSelectionListener(this);
			qryCtrl.clearAllResults();
			qryCtrl.clearFilter();
			qryCtrl.cleanup();
			qryCtrl = null;
		}

		// The dialog is unlinked and disposed only while a master CATlet is still set.
		if (dialog != null && this.getMasterCATlet() != null) {
			dialog.unlinkToComponent(this.getMasterCATlet());
			dialog.dispose();
			dialog = null;
		}
		super.cleanup();
	}

	/**
	 * Do the job when a button is clicked in the dialog.
	 */
	@Override
    public void actionPerformed(ActionEvent event) {
		// Only the first selected element is opened; OK is enabled only with a non-empty
		// selection.
		openContext((XNode) qryCtrl.getSelection().elementAt(0));
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Do the job when a selection occurs.
	 */
	public void valueChanged(ListSelectionEvent event) {
		if (qryCtrl.getSelection().size() == 0) {
			dialog.OKButton.setEnabled(false);
		} else {
			dialog.OKButton.setEnabled(true);
		}
	}
	
    protected void openContext(XNode xNodeContext) {
    	super.launchContext(xNodeContext.Nodes[0].UUID);
    }

}
