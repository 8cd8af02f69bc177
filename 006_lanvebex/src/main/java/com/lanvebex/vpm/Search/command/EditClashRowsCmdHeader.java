/*
 * Decides when the edit-clash-rows command is shown and enabled. Item events from the query model
 * carry the current object type, and selection events from the result view test it again. A type
 * matching a suffix of validTypes shows and enables the command and its representations; any other
 * type hides and disables it. After that, the selection listener enables the command for one or
 * more selected results and disables it when none are selected.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditClashRowsCmdHeader extends CmdHeader  implements ItemListener{

	private String curObject = "";
	private String[] validTypes = { "ENOVIA_V509VPMClash" };
	
	private boolean toShowCommand(String objectType)
	{
		// An empty type is refused before the suffix test, so it never shows the command.
		if ( "".equals(objectType) )
			return false;
		
		for (int i =0; i < validTypes.length; i++)	
		{
			// Suffix match, so "VPMClash" or the full "ENOVIA_V509VPMClash" returns true, while
			// "Clash5" returns false.
			if ( validTypes[i].endsWith(objectType))
				return true;
		}
		return false;
	}	
	
	public void setMasterCATlet( ICATlet masterCATLet )
	{
		super.setMasterCATlet(masterCATLet);
		
		((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
		
		curObject = ((SearchResultView) getMasterCATlet().getView()).getCurObject();
		
		((SearchResultView) getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
		
		if(toShowCommand(curObject))
		{
			setVisible(true);
			// Unlike the selection listener, this enables the command for a matching type before
			// any result is selected.
			super.setEnabled(true);
		}
		else 
		{
			setVisible(false);
			super.setEnabled(false);
		}
		
	}
	
	public void cleanup()
	{
		((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
		((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		super.cleanup();
	}
	
	public void itemStateChanged(ItemEvent evt)
	{
		Object source = evt.getSource();
		
		if( source instanceof VPMQueryModel)
		{
			isValid();
			curObject = (String)evt.getItem();
			if (toShowCommand(curObject))
			{
				setVisible(true);
				super.setEnabled(true);
			}
			else
			{
				setVisible(false);
				super.setEnabled(false);
			}
		}
	
	}
	
	public void setVisible(boolean bFlag)
	{
		super.setVisible(bFlag);
		// Every representation in the inherited repList gets the same visibility as the header.
		for( int i=0; i < super.repList.size(); i++)
			((CmdRep)super.repList.elementAt(i)).getUI().setVisible(bFlag);
	}
	
	
	
   protected class ResultSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e) {        
			
			// Enabled for any non-empty selection of a shown type, so several rows can be edited at once.
			if(toShowCommand(curObject) && ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length > 0)
			{
				EditClashRowsCmdHeader.this.setEnabled(true);
			}
			else
			{
				EditClashRowsCmdHeader.this.setEnabled(false);
			} 	
		}
	}

	private EditClashRowsCmdHeader.ResultSelectionListener resultSelectionListener = new EditClashRowsCmdHeader.ResultSelectionListener();	
	
}
