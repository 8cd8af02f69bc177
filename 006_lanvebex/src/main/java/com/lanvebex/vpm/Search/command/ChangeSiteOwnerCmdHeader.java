/*
 * Drives the visibility and enablement of the change-site-owner command entry. Item events from
 * the query model carry the current object and set visibility. Selection changes in the result
 * view enable the entry only when exactly one row is selected. setMasterCATlet registers both
 * listeners and cleanup removes them, so cleanup expects a master CATlet to have been set.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ChangeSiteOwnerCmdHeader
        extends CmdHeader
        implements ItemListener
        {

    private String curObject = "";
    private CmdSubmenuRep ctxMenuRep;
    private ResultSelectionListener resultSelectionListener =
            new ResultSelectionListener();

    /**
     * Always returns true, so every visibility check in this class ends up showing the entry.
     */
    private boolean toShowCommand(String curObject)
    {
        return true;
    }

    public void setMasterCATlet(ICATlet tlet)
    {
        super.setMasterCATlet(tlet);

        // Install Listener on Query Model
        ((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);

        // Set initial current object

        curObject = ((SearchResultView)getMasterCATlet().getView()).getCurObject();
        ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);

        // Check if the suit of context menu should be displayed or not
        if(toShowCommand(curObject))
            setVisible(true);
        else
        {
            setVisible(false);
            super.setEnabled(false);
        }
    }


    public void cleanup()
    {
        // Unnstall Listener on Query Model
        ((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
        ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);

        super.cleanup();
    }

    // Observer
    public void itemStateChanged(ItemEvent e)
    {
        // Item events from sources other than the query model are ignored.
        if(e.getSource() instanceof VPMQueryModel)
        {
            isValid();
            // The event's item is cast to String, so a non-String item throws ClassCastException.
            curObject = (String)e.getItem();
            if(toShowCommand(curObject))
                setVisible(true);
            else
            {
                setVisible(false);
                super.setEnabled(false);
            }
        }
    }

    // Also shows or hides the UI of every representation of the command
    public void setVisible(boolean b)
    {
        super.setVisible(b);

        // Each entry of repList is cast to CmdRep, and the UI of that representation is shown or
        // hidden to match the header.
        for(int i=0; i<repList.size(); i++)
        {
            ((CmdRep)repList.elementAt(i)).getUI().setVisible(b);
        }
    }


    protected class ResultSelectionListener implements ListSelectionListener
            {
        public void valueChanged(ListSelectionEvent event)
        {
            // Exactly one selected row enables the entry. For example, zero rows or two rows
            // disable it.
            if(((SearchResultView)getMasterCATlet().getView()).
            getSelectedResults().length == 1) {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }
        
            }

        }
