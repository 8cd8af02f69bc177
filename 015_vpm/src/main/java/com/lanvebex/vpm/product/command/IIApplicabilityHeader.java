/*
 * Enables or disables its command in response to selection events on the item instance model,
 * registering when its CATlet is set and unregistering in cleanup. Selected cells are checked in
 * order. Types 12, 1, 7, 9, 13 and CollapseNode make the command invalid and disabled at once.
 * Types 2, 3 and 4 go through checkLock tests, but only on type 1 events.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Header class for IIApplicability Command.
 *
 */
public class IIApplicabilityHeader extends ConfigHeader implements InstanceSelectedEventListener{

    /**
     * Override the method setMasterCATlet
     *
     * @param catlet CATlet
     *
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     *
     * Override the method cleanup
     *
     */
    public void cleanup() {
        super.cleanup();
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }


    /**
     *
     * InstanceSelected is called when a new selection occurs
     *
     * @param event InstanceSelectedEvent
     */
    public void InstanceSelected(InstanceSelectedEvent event) {

        // Get the cell selected
        CellTree[] cellsSelected = event.getCellsSelected();

        // If the selection is null, empty or starts with null, or if no cell leads to a setValid
        // or setEnabled call, the previous state is kept.
        boolean enableCommand = true;

        // If there is at least one selected object
        if ((cellsSelected != null) && (cellsSelected.length > 0) && (cellsSelected[0] != null)) {
            for (int i=0; i< cellsSelected.length; i++) {
                // Cells whose types appear in neither test are passed over without changing the
                // state.
                if ((2 != cellsSelected[i].getType()) &&
                    (3 != cellsSelected[i].getType()) &&
                    (4 != cellsSelected[i].getType()) ) {
                       if ((12 == cellsSelected[i].getType()) ||
                           (1 == cellsSelected[i].getType()) ||
                           (7 == cellsSelected[i].getType()) ||
                           (9 == cellsSelected[i].getType()) ||
                           (13 == cellsSelected[i].getType()) ||
                           (CollapseNode.COLLAPSE_TYPE == cellsSelected[i].getType())) {
                            enableCommand = false;
                            setValid(enableCommand);
                            setEnabled(enableCommand);
                            return;
                        }
                    }
                else {
                    enableCommand = true;
                    // Lock checks run only for type 1 events and test cell i.
                    if (event.getType() == 1) {
                        // A failed checkLock(cell, 1, 2) disables the command but leaves its
                        // validity as it was.
                        if (!checkLock(cellsSelected[i], 1, 2)) {
                            setEnabled(false);
                            return;
                         }
                        else if (PRC_CO == null || !(checkLock(cellsSelected[i], 1, 2)) && !(checkLock(cellsSelected[i], 0, 1))) {
                            enableCommand = false;
                            setValid(enableCommand);
                            setEnabled(enableCommand);
                            return;
                        }
                        else {
                            // A passing cell enables the command, but a later cell in the loop can
                            // still disable it and return.
                            setValid(enableCommand);
                            setEnabled(enableCommand);
                        }
                    }
                }
            }
        }
    }

}
