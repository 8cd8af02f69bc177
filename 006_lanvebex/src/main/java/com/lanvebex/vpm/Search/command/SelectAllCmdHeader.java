package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchResultView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <b>SelectAllCmdHeader</b> Subscribe to the select all menu.
 * <p>
 */
public class SelectAllCmdHeader extends CmdHeader {
	
	/** The listener */
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();
	
	/**
	 * Constructor
	 */
	public SelectAllCmdHeader(){
		super();
	}


	/**
	 * The command is bound to the catlet and the selection in the catlet view is observed.
	 * @param masterCATlet ICATlet The masterCATlet.
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		// Disabled until a selection change reports exactly one selected row.
		setEnabled(false);
		((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
	}


	/**
	 * Cleanup the command
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() {
		((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		super.cleanup();
	}

	/**
	 * Listener to (de)activate the button in the result system.
	 */
	protected class ResultSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// A single selected row enables the command; any other count leaves the state
			// unchanged unless the view refuses select-all.
			if (((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1 ) {
				setEnabled(true);
			}
			// Checked last, so a refusal from the view always wins over the single-row rule.
			if(((SearchResultView)getMasterCATlet().getView()).isOkToSelectAllRows() == false){
				setEnabled(false);
			}
		}
	}
}
