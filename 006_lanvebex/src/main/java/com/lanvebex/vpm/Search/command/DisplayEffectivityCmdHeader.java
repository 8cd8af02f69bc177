/*
 * Controls whether a display-effectivity command is shown and enabled for search results. The
 * query model reports the current object type through item events, and the result view reports
 * selection changes; each event either updates curObject or tests it again against validTypes. A
 * matching type makes the command and each of its representations visible, but enabling waits for
 * exactly one selected result. A type that does not match hides and disables the command.
 * setMasterCATlet must run before cleanup, because both reach the model and view through the
 * master CATlet.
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

public class DisplayEffectivityCmdHeader extends CmdHeader implements ItemListener {

	private String curObject = "";
	private String[] validTypes = { "VPMBOPartInstance" };
	
	/**
	 * Matches by suffix, so "PartInstance" or the full "VPMBOPartInstance" returns true, while
	 * "Part" returns false.
	 */
	private boolean toShowCommand(String objectType)
	{
		for (int i =0; i < validTypes.length; i++)	
		{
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
			}
			else
			{
				setVisible(false);
				super.setEnabled(false);
			}
		}
	
	}
	
	/**
	 * The flag also goes to the UI of every representation in the inherited repList, so all of
	 * them are hidden or shown together with the header.
	 */
	public void setVisible(boolean bFlag)
	{
		super.setVisible(bFlag);
		for( int i=0; i < super.repList.size(); i++)
			((CmdRep)super.repList.elementAt(i)).getUI().setVisible(bFlag);
	}
	
	
	
    protected class ResultSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e) {        
				
			// Enabled only for exactly one selected result of a shown type. Zero or several
			// selected results disable it.
			if(toShowCommand(curObject) && ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length==1)
			{
				DisplayEffectivityCmdHeader.this.setEnabled(true);
			}
			else
			{
				DisplayEffectivityCmdHeader.this.setEnabled(false);	
			} 	
		}
	}
	
	
	/**
	 * This is built during construction, so setMasterCATlet registers the same listener instance
	 * that cleanup later removes.
	 */
	private DisplayEffectivityCmdHeader.ResultSelectionListener resultSelectionListener = new DisplayEffectivityCmdHeader.ResultSelectionListener();	
	
}
