/*
 * Keeps the copy command disabled until the search result view reports a selection of a copyable
 * object type. A list selection listener is attached when the master component is set and detached
 * in cleanup.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchResultView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
 * CopyQueryCmdHeader enables the copy command when results are selected
 * and the current object type can be copied.
 */
public class CopyQueryCmdHeader extends CmdHeader
{
	/**
	 * One listener instance is kept so the same object can be removed in cleanup.
	 */
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();
    
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
		// Starts disabled whatever is currently selected; only the next selection event can enable
		// it.
		setEnabled(false);

		((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
	}

	public void cleanup()
	{
		((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		super.cleanup();
	}

	protected class ResultSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Enabled when at least one result is selected and the view's current object is none
			// of the four listed types.
			if(((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length > 0 )
			{
				if ("ENOVIA_V509VPMClash".equals(((SearchResultView)getMasterCATlet().getView()).getCurObject()) ||
					"ENOVIA_VPMProductSpecification".equals(((SearchResultView)getMasterCATlet().getView()).getCurObject()) ||
					"ENOVIA_CFHANDLER".equals(((SearchResultView)getMasterCATlet().getView()).getCurObject()) ||
					"ENOVIA_PROGRAM".equals(((SearchResultView)getMasterCATlet().getView()).getCurObject()) )
				setEnabled(false);
				else
					setEnabled(true);	
			}
			else
				setEnabled(false);
		}		    	
	}		    	
	
}
