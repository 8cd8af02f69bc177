package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * 
 * An instance of the ExportToFileCmdHeader class is a command that implements 
 * the logic to determine if the user is allowed to export the results of this
 * search.
 *
 */  

public class ExportToFileCmdHeader extends CmdHeader
{
	
	public ExportToFileCmdHeader()
	{
		super();
		// Stays disabled until the model reports a non-empty result set.
		setEnabled(false);		// Disable by default  
	}
	
	public void setMasterCATlet(ICATlet masterCATLet)
	{
		super.setMasterCATlet(masterCATLet);
		((VPMQueryModel)getMasterCATlet().getModel()).addPropertyChangeListener(this);
	}

	public void cleanup()
	{
		((VPMQueryModel)getMasterCATlet().getModel()).removePropertyChangeListener(this);
		super.cleanup();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String prop = evt.getPropertyName();

		// A null or empty result vector disables the command. Other properties go to the base
		// handler.
		if (prop.equals("XNodeResults"))
		{
			Vector result_vct = (Vector)evt.getNewValue();

			if(result_vct != null)
			{
				if(result_vct.size()>0)
					setEnabled(true);					
				else
					setEnabled(false);
			}
			else
				setEnabled(false);
		}
		else
			super.propertyChange(evt);
	}
	
}
