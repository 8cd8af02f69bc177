/*
 * Shows and enables a transfer-clash-owner command only for a clash object type. The current
 * object type, curObject, is read from the SearchResultView when the master CATlet is set, and is
 * replaced by the item of each VPMQueryModel item event. curObject decides visibility, and the
 * list selection listener combines it with a single-selection check to decide enablement.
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

public class TransferClashOwnerCmdHeader extends CmdHeader implements ItemListener {
private String curObject = "";
private String[] validTypes = {
    "ENOVIA_V509VPMClash"};

private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

/**
 * Returns true when the given type is one of the types this command applies to.
 */
private boolean toShowCommand(String catiaType)
{
    // A type matches when some entry ends with it, so both "ENOVIA_V509VPMClash" and the suffix
    // "VPMClash" return true. The empty string is rejected first because every string ends with
    // it.
    if ("".equals(catiaType))
        return false;

    for (int i=0; i<validTypes.length; i++)
    {
        if (validTypes[i].endsWith(catiaType))
            return true;
    }
    return false;
}

public void setMasterCATlet(ICATlet c)
{
    super.setMasterCATlet(c);
    ((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
    curObject = ((SearchResultView)getMasterCATlet().getView()).getCurObject();

    ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);

    if (toShowCommand(curObject))
    {
         setVisible(true);
    }
    else {
        setVisible(false);
        // A hidden command is also disabled.
        super.setEnabled(false);
    }
}

public void cleanup()
{
    ((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
    ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
    super.cleanup();
}


public void itemStateChanged(ItemEvent event)
{
    if (event.getSource() instanceof VPMQueryModel)
    {
        isValid();

        // The event item is cast to String, so the model must deliver the object type as its item.
        curObject = (String)event.getItem();
        if (toShowCommand(curObject))
        {
            setVisible(true);
        }
        else {
            setVisible(false);
            super.setEnabled(false);
        }
    }
}

public void setVisible(boolean b)
{
    super.setVisible(b);
    // The UI of each representation in the inherited repList is shown or hidden together with the
    // header.
    for (int i=0; i<repList.size(); i++)
    {
        CmdRep rep = (CmdRep)repList.elementAt(i);
        rep.getUI().setVisible(b);
    }
}

/**
 * Enables the command only when exactly one result of a shown type is selected.
 */
protected class ResultSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent event) {
        if (toShowCommand(curObject) && ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1) {
            setEnabled(true);
        }
        else {
            setEnabled(false);
        }
    }
}

}
