/*
 * Enables or disables the remove-all-PCO-links command as the instance tree selection changes, and
 * hides or shows it as the instanceClassView switches between its PDM, type and tree views.
 * Subscriptions are made in setMasterCATlet and removed in cleanup. The item instance model is
 * assumed to be present. Enabling requires every selected cell to be non-null, to sit under a
 * father of type 1, to be of type 3 or 4 only, and to pass checkLock(cell,1,2).
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class CutLinksPCOsCmdHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    private instanceClassView myView;

    public CutLinksPCOsCmdHeader()
    {
        super();
        // Disabled at construction; only a qualifying type 1 event can enable it.
        setEnabled(false);
    }

    //---------------------------------Master CATlet -------------------------------------//
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);

        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

        myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
        if (myView != null) {
            myView.addActionListener(this);
        }
    }

    public void cleanup() {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

        if (myView != null) {
            myView.removeActionListener(this);
        }
        myView = null;

        super.cleanup();
    }

    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getActionCommand().equals("pdmview")||ae.getActionCommand().equals("typebview"))
            setVisible(false);
        else if (ae.getActionCommand().equals("treeview"))
            setVisible(true);
        else
            super.actionPerformed(ae);
    }

    //---------------------------------Instance Model -------------------------------------//
    public void InstanceSelected(InstanceSelectedEvent event)
    {
        switch (event.getType())
        {
            case 1:
                {
                CellTree[] cells = event.getCellsSelected();
                // Null or empty selections, or a null first cell, disable the command immediately.
                if (cells == null || cells.length <= 0 || cells[0] == null) {
                    setEnabled(false);
                    break;
                }

                // The last write wins: passing cells keep enabling, and the first failing cell
                // disables and breaks. Example: cell types 4 then 5 end disabled, because type 5
                // is not accepted here.
                for (int ind = 0; ind < cells.length; ++ind)
                {
                    if (cells[ind] != null && (cells[ind].getFather() != null) && cells[ind].getFather().getType() == 1
                            && (cells[ind].getType() == 3 || cells[ind].getType() == 4 )
                             && checkLock(cells[ind],1,2))
                    {
                        setEnabled(true);
                    }else{
                        setEnabled(false);
                        break;
                    }
                }
            }
            break;

            // A type 2 event disables the command regardless of the previous state.
            case 2:
            {
                setEnabled(false);
            }break;
        }
    }



}
