/*
 * Shows or hides the delete command according to the current object type, and enables it only when
 * exactly one result is selected. The type comes from the view at setup and later from item events
 * fired by the VPMQueryModel. A selection listener on the view drives enablement, and the
 * overridden setVisible passes visibility on to each registered CmdRep's UI.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
 * DeleteObjectCmdHeader shows/hides the delete command depending on the
 * current object type, and enables it when exactly one result is selected.
 */
public class DeleteObjectCmdHeader extends CmdHeader implements ItemListener
{
	/**
	 * Current object type; it is read by the selection listener, so it must be updated before
	 * selection events arrive.
	 */
	private String curObject = "";

	// available for the following ENOVIA types:
	private String[] validTypes = {"ENOVIA_V508GenericComp", "ENOVIA_VPMProductRootClass", "ENOVIA_VPMProductClass", "ENOVIA_VPMPartVersion", "ENOVIA_VPMProductSpecification", "ENOVIA_VPMDocumentRevision","ENOVIA_VPMTPFolderVersion", "ENOVIA_VPMContext", "ENOVIA_CFHANDLER", "ENOVIA_BackUp", "ENOVIA_V509VPMClash", "ENOVIA_EFF_MOD"};
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();
    
	/**
	 * Returns true for action types according to VpmConstants, or when any valid type ends with
	 * the given string. For example, "VPMContext" matches "ENOVIA_VPMContext", and an empty string
	 * matches every entry, because endsWith("") is true.
	 */
	private boolean toShowCommand(String type)
	{
		if (VpmConstants.isActionType(type))
			return true;
		for (int i=0; i<validTypes.length; i++)
		{
			if (validTypes[i].endsWith(type))
				return true;
		}
		return false;
	}
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
		((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
		curObject = ((SearchResultView)getMasterCATlet().getView()).getCurObject();

		((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);

		boolean bShow = toShowCommand(curObject);
		// A hidden command is also disabled; a shown command keeps its enabled state until the
		// next selection event.
		if (bShow)
			setVisible(true);
		else
		{
            setVisible(false);
			setEnabled(false);
		}
	}

	public void cleanup()
	{
		((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
		((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		super.cleanup();
	}

	public void itemStateChanged(ItemEvent ie)
	{
		// Only item events sourced from a VPMQueryModel count, and their item is taken as the new
		// object type string.
		if(ie.getSource() instanceof VPMQueryModel)
		{
			isValid();
			curObject = (String)ie.getItem();
			boolean bShow = toShowCommand(curObject);
			if (bShow)
				setVisible(true);
			else
			{
                setVisible(false);
				setEnabled(false);
			}
		}
	}

	/**
	 * Besides the header itself, each representation's UI component is shown or hidden, so toolbar
	 * and menu entries follow the header.
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		for(int i=0; i<repList.size(); i++)
			((CmdRep)repList.elementAt(i)).getUI().setVisible(b);
	}

	protected class ResultSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Enabled only when exactly one result of a shown type is selected.
			if(toShowCommand(curObject) && ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1)
				setEnabled(true);
			else
				setEnabled(false);
		}    	
	}    
	
}
