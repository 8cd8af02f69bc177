/*
 * Keeps the contextual-cut command's valid state and visibility in step with the instance tree.
 * setMasterCATlet registers this header as a selection listener on the item instance model, if one
 * exists, and as an action listener on the instanceClassView. cleanup undoes both registrations.
 * The view's "pdmview" and "typebview" actions hide the command, "treeview" shows it, and every
 * other action goes to the superclass. A type 1 selection event re-validates the selected cells,
 * and a type 2 event invalidates the command.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.event.ActionEvent;

public class CutContextuelCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    private instanceClassView myView;

    public CutContextuelCommandHeader()
    {
        super();
        // Starts invalid, so the command cannot run until a qualifying selection arrives.
        setValid(false);
    }

    //---------------------------------Master CATlet -------------------------------------//
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);

        // The null check lets the header attach even when the master has no item instance model
        // yet.
        if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

        myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);

        if (myView != null) {
            myView.addActionListener(this);
        }
    }

    /**
     * Mirrors setMasterCATlet and relies on the master CATlet it set, so it must run after
     * setMasterCATlet; myView is cleared so a second cleanup skips the view.
     */
    public void cleanup() {
        if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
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
                // A null or empty array invalidates the command.
                if (cells == null || cells.length == 0) {
                    setValid(false);
                    break;
                }

                // The result is an AND over all cells: one failing cell makes it false, and the
                // loop still visits the rest. Example: three cells with the second null yield
                // false.
                boolean bValid = true;
                for (int i = 0; i < cells.length; i++)
                {
                    if (cells[i] == null) {
                        bValid = false;
                        continue;
                    }
                    // A cell fails if its type is 1 or 2, if checkLock(cell,1,2) fails, or if
                    // checkLock on its father with 0,1 fails.
                    if (cells[i].getType() == 2 ||
                        cells[i].getType() == 1 ||
                        !checkLock(cells[i],1,2) ||
                        !checkLock(cells[i].getFather(),0,1)
                       ){
                        bValid = false;
                    } else {
                        // The EV5 check is reached only for cells that passed the type and lock
                        // tests, and it uses the father's XNode.
                        XNode xnode = cells[i].getFather().getXNode();
                        // Check EV5 access
                        if (!CmdUtilities.maybeControlledByEV5(xnode)) {
                            bValid = false;
                        }
                    }
                }
                setValid(bValid);
            }break;

        // A type 2 event always invalidates, whatever was selected before.
        case 2:
        {
            setValid(false);
        }break;
        }
    }


    }
