package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchResultView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * On a result view it starts disabled and is enabled once exactly one result row is selected.
 */
public class ClearFilterCmdHeader extends CmdHeader {

  private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

  public void setMasterCATlet(ICATlet tlet) {
    super.setMasterCATlet(tlet);

    // ClearFilterCmd clears a SearchFilterCATlet, whose view is no SearchResultView: there the
    // entry stays enabled.
    if (!(getMasterCATlet().getView() instanceof SearchResultView)) return;
    setEnabled(false);
    
    ((SearchResultView)getMasterCATlet().getView()).addSelectionListener
		 (resultSelectionListener); 
  }

  public void cleanup() {
    if (getMasterCATlet().getView() instanceof SearchResultView)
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
