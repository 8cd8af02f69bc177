/*
 * Starts or disables the run-search command in response to action events from the filter view.
 * "Run-Search-Command" starts it, "Disable-Run-Command" disables it, and any other action goes to
 * the base CmdHeader handler. The header also registers for the view's property changes, and
 * cleanup unregisters it from both.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchFilterView;

import java.awt.event.ActionEvent;

/**
 * 
 * 
 * An instance of the ExecuteSearchCmdHeader class is used to execute the 
 * currently defined VPM search.
 * 
 */  

public class ExecuteSearchCmdHeader extends CmdHeader
{
	public void setMasterCATlet(ICATlet masterCATLet)
	{
		super.setMasterCATlet(masterCATLet);
		((SearchFilterView)getMasterCATlet().getView()).addActionListener(this);
		((SearchFilterView)getMasterCATlet().getView()).addPropertyChangeListener(this);
	}

	public void cleanup()
	{
		((SearchFilterView)getMasterCATlet().getView()).removeActionListener(this);
		((SearchFilterView)getMasterCATlet().getView()).removePropertyChangeListener(this);
		super.cleanup();
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals("Run-Search-Command"))
		{
			startCommand();
		}
		else if(e.getActionCommand().equals("Disable-Run-Command"))
		{
			setEnabled(false);
		}
		else
			super.actionPerformed(e);
	}
	
}
