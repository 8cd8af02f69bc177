/*
 * Command header whose enabled and valid state follow the instance selection in the master
 * catlet's item instance model. setMasterCATlet registers this object as a selection listener, and
 * cleanup removes it, so the two must be paired. Each selection event accepts or rejects the
 * command based on the selected cells' types and, for one type, on their ancestors.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class TransferCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

    /**
     * Starts invalid until a selection event arrives.
     */
    public TransferCommandHeader() {
        setValid(false);
    }

    /**
     * Set the master catlet.
     * <B>Precondition: master cannot be null</B>
     * 
     * @param master the master catlet.
     */
    public void setMasterCATlet(ICATlet master) {
        // The superclass call comes first so that getMasterCATlet returns the new master, which is
        // assumed to be a VpmApplicationCATlet.
        super.setMasterCATlet(master);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     * clean up the various resources
     */
    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        // The listener is removed before the superclass cleanup, while getMasterCATlet is still
        // being used.
        super.cleanup();
    }

    /**
     * Catch the newly selected instance.
     *
     * @param event - Selection event.
     */
    public void InstanceSelected(InstanceSelectedEvent event) {
        // Type 1 evaluates the selected cells; type 2, and any other type, leaves enabled false.
        // The final flag sets both enabled and valid.
        CellTree[] cellSelected = event.getCellsSelected();
        boolean enabled = false;

        switch (event.getType()) {
            case 1 :
                // A null, empty or null-first selection disables the command.
                if (cellSelected != null && cellSelected.length > 0 && cellSelected[0] != null) {
                    // A selection mixing node types disables the command.
                    if (objectsAreMixed(cellSelected)) {
                        enabled = false;
                    } else {
                    	    enabled = true;
                        // Only the first cell's type is tested, since by this point every cell
                        // shares it.
                        int nodeType = cellSelected[0].getType();
                        // Only these node types are accepted; a type 4 node is rejected when one of its ancestors is of type 5
                        if ((nodeType == 3) ||
                             (nodeType == 5) ||
                             (nodeType == 4) ||
                             (nodeType == 13) ||
                             (nodeType == 1)) {
                                // For type 4, the loop walks up through the fathers to the root,
                                // and any ancestor of type 5 disables the command. A 4 under a 3
                                // under a 5 is rejected, while a 4 with no type-5 ancestor is
                                // accepted.
                                if (nodeType == 4){
                                    CellTree parentNode = cellSelected[0].getFather();
                                    boolean parentFound = true;
                                    while (parentFound) {
                                        if (parentNode != null) {
                                            if ( (parentNode.getType()) == 5)
                                                {
                                                    enabled = false;
                                                    parentFound = false;
                                                }
                                            parentNode = parentNode.getFather();
                                        }
                                           else parentFound = false;
                                    } // end while
                                }
                             }
                        else
                          enabled = false;
                     } // end else
                }  else enabled = false;
                break;
            case 2 :
                enabled = false;
                break;
        }

        setEnabled(enabled);
        setValid(enabled);
    }
    
    //enables selection of multiple objects, only if all selections are unlocked or  
    //locked by me.  
    protected boolean enableSelections(CellTree[] selections) {
        
        int length = selections.length;
        boolean enablesToggle = true;
       
         for (int j = 0; j < length && enablesToggle; j++) {
            if (selections[j].getLockStatus() == null) {
                System.out.println("In enableSelections().  getLockStatus is NULL. Icon should be disabled");
                enablesToggle = false;
            } else {
                System.out.println("In enableSelections().  getLockStatus().owner.length() = 0. Icon should be disabled");
                if ((selections[j].getLockStatus().owner.length() != 0) &&
                   (!selections[j].getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))) {
                    enablesToggle = false;
                }
            }
        }
        return(enablesToggle);
    }
    // Returns true if the selected objects are not all of the same type
    private boolean objectsAreMixed(CellTree[] selection) {
        
        boolean mixed = false;
        int type = selection[0].getType();
        for (int i = 1; i < selection.length; i++) {
            if (selection[i].getType() != type) {
                mixed = true;
                break;
            }
        }
        
        return mixed;
    }


}
