/*
 * Command header whose enabled state follows the zone tree's selection: it is disabled at
 * construction and enabled whenever the tree has a lead selection path. setMasterCATlet registers
 * it on the CATlet's ZoneView and cleanup removes it, so cleanup assumes setMasterCATlet ran
 * first.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.ZoneTree.view.ZoneView;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A header for the command used to add a zone.
 */

public class AddZoneHeader extends CmdHeader implements TreeSelectionListener
{
    public AddZoneHeader()
    {
        super();
        setEnabled(false);
    }

    public void setMasterCATlet(ICATlet cat)
    {
        super.setMasterCATlet(cat);
        ((ZoneView)getMasterCATlet().getView()).addTreeSelectionListener(this);
    }

    public void cleanup()
    {
        ((ZoneView)getMasterCATlet().getView()).removeTreeSelectionListener(this);
    }


    /**
     * Clearing the selection yields a null lead path and disables the header.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        if( e.getNewLeadSelectionPath() != null )
            setEnabled(true);
        else
            setEnabled(false);
    }
}
