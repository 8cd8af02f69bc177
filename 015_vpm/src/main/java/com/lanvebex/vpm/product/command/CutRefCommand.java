/*
 * Cuts one reference from its father when the command starts. start takes the first current
 * selection, checks the lock on its father, and resolves the father's XNode. When the father is of
 * type 8 or 9, the user picks the father from the Vector held in its user object. A resolved
 * father goes to operateCut with true, and every path ends by firing an UNSELECTED command event.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class CutRefCommand extends defaultRefCommand {

    public CutRefCommand()
    {
        super();
    }

    public void start() {

        // Only the first selected cell is used, so the current selection must be non-empty.
        CellTree xselection = super.myModel.getCurrentSelection()[0];

        // A failed lock check ends the command as unselected without cutting.
        if (!checkLockOnObject(xselection.getFather())){

            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }

        CellTree xfather = xselection.getFather();

        XNode xnodefather = null;

        //If there is more than one
        //ask the user which is the good one
        if (xfather.getType() == 8 || xfather.getType() == 9) {
            xnodefather = getSelectionXNode(xfather, (Vector) xfather.getUserObject(), "Select father");
        } else {
            xnodefather = xfather.getXNode();
        }



        // A null father, for example when no choice is returned from the dialog, skips the cut but
        // still fires UNSELECTED.
        if (xnodefather != null) {
            operateCut(xnodefather, xselection, true);
        }

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
}
