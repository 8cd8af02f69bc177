/*
 * Makes the edit-object command valid only when every selected instance passes two lock checks. It
 * subscribes to selection events of the item instance model when the master CATlet is set, and it
 * skips both registration and removal when that model is null.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class EditObjectCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener{

    public EditObjectCommandHeader() {
        // Invalid until a selection event says otherwise.
        setValid(false);
    }

    public void setMasterCATlet(ICATlet cAtlet) {
        super.setMasterCATlet(cAtlet);
        if (((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel() != null) {
            ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        }
    }
    
    public void cleanup() {
        if (((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel() != null) {
            ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        }
        super.cleanup();
    }
    
    public void InstanceSelected(InstanceSelectedEvent direction) {
        switch (direction.getType()) {
        case 1: {
            CellTree cells[] = direction.getCellsSelected();
            if (cells == null)
                setValid(false);
            else {
                // Check the mode of the instance being edited.
                boolean theValid = true;
                // Every cell is checked without stopping early; any null cell or failed check
                // makes the result false, while an empty array leaves it true.
                for (int i=0; i < cells.length; i++) {
                    if (cells[i] == null) {
                        theValid = false;
                    } else {
                        // Both checks apply to the same cell, with the argument pairs (1, 2) and
                        // (0, 1), whereas the delete header runs the second check on the father.
                        if(!checkLock(cells[i], 1, 2) || !checkLock(cells[i], 0, 1)){
                            theValid = false;
                        }
                    }
                }                
                setValid(theValid);
            }
            break;
        }
        case 2: {
            // Event type 2 always invalidates; other types keep the previous state.
            setValid(false);
            break;
        }
        default:
            break;
        }
    }

}
