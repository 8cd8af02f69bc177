package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchResultView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Starts disabled and is enabled once exactly one result row is selected.
 */
public class ClearFilterCmdHeader extends CmdHeader {

  private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

  public void setMasterCATlet(ICATlet tlet) {
    super.setMasterCATlet(tlet);

    setEnabled(false);
    
    ((SearchResultView)getMasterCATlet().getView()).addSelectionListener
		 (resultSelectionListener); 
  }

  public void cleanup() {
    ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener
	 		(resultSelectionListener); 

    super.cleanup();
  }

	protected class ResultSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			
			// Only enables the command. Other selection counts leave its state unchanged.
			if(((SearchResultView)getMasterCATlet().getView()).
				getSelectedResults().length == 1)
			   setEnabled(true);
		}
	}
}
