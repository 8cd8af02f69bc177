/*
 * Enables the delete-from-database command only when the current selection can be deleted. The
 * header subscribes to selection events of the item instance model when its master CATlet is set
 * and unsubscribes in cleanup, so setMasterCATlet must run before cleanup. Each selection event
 * re-checks the selected cells in order, and the first cell that fails disables the command and
 * ends the scan.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

/**
 * Delete from DB
 */
public class DeletePartFromDBCmdHeader extends DefaultCommandHeader implements InstanceSelectedEventListener{


    public DeletePartFromDBCmdHeader() {
    	// Disabled until the first selection event arrives.
    	setEnabled(false);
    }

    public void setMasterCATlet(ICATlet cAtlet) {
        super.setMasterCATlet(cAtlet);
        ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }
    
    public void cleanup() {
        ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }
    
    public void InstanceSelected(InstanceSelectedEvent direction) {
        // Event type 1 carries a selection to check, type 2 disables, and any other type leaves
        // the state unchanged.
        switch (direction.getType()) {
        case 1: {
            CellTree cells[] = direction.getCellsSelected();
            // An empty selection, or one whose first cell is null, disables the command; null
            // cells later in the array are skipped.
            if (cells == null || cells.length <= 0 || cells[0] == null) {
                setEnabled(false);
                return;
            }
            
            // State is set cell by cell, so when all cells pass, the last setEnabled(true) stands;
            // for example, a passing type 3 cell followed by a passing type 13 cell leaves the
            // command enabled.
            for (int i=0; i < cells.length; i++) {
                if (cells[i] != null) {
                    int theType = cells[i].getType(); 
                    
                    // Types 3, 4 and 5 need the lock checks on the cell and its father, and the
                    // father's node must also pass maybeControlledByEV5. Type 13 needs only the
                    // lock checks. Type 2 and every other type disable the command.
                    if (theType == 3 || theType == 4 || theType == 5) {
                        // Check the mode of the instance and its father
                        if(checkLock(cells[i], 1, 2)
                           && checkLock(cells[i].getFather(), 0, 1)) {
                        	if(CmdUtilities.maybeControlledByEV5(cells[i].getFather().getXNode())){
	                            setEnabled(true);
                        	} else {
                        		setEnabled(false);
    	                        break;
                        	}
                        } else {
                        	setEnabled(false);
                            break;
                        }
                    } else if(theType == 2){
                    	setEnabled(false);
                    	break;
                    } else if(theType == 13){
                    	if(checkLock(cells[i], 1, 2)
                                && checkLock(cells[i].getFather(), 0, 1)){
                        	setEnabled(true);
                    	}else{
                    		setEnabled(false);
                    		break;
                    	}
                    } else {
                    	setEnabled(false);
                        break;
                    }
                }
            }                
            break;
        }
        case 2: {
            setEnabled(false);
            break;
        }
        default:
            break;
        }
    }

}
