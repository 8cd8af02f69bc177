/*
 * Keeps a transfer command's valid and enabled flags in step with the item-instance selection.
 * Once a master CATlet is set, the header listens to that CATlet's item instance model. On each
 * selection it checks that all selected cells share one type and that they pass the inherited lock
 * checks, and a deselection turns it off. setMasterCATlet must run before cleanup, because both
 * reach the model through the master CATlet.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class TransferCommandHeader
  extends DefaultCommandHeader
  implements InstanceSelectedEventListener
{

  public TransferCommandHeader()
  {
    // Starts invalid, so the command stays unusable until a qualifying selection arrives.
    setValid(false);
  }

  public void setMasterCATlet(ICATlet catlet)
  {
    // The base class stores the catlet first, because the next line reads it back through
    // getMasterCATlet to find the model to listen to.
    super.setMasterCATlet(catlet);
    ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }

  /**
   * Unregisters from the model that setMasterCATlet registered with, then lets the base class
   * clean up.
   */
  public void cleanup()
  {
    ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    super.cleanup();
  }

  /**
   * Returns true as soon as one non-null cell passes the check for its type. Parts and assemblies
   * pass with checkLock(cell,1,2) or checkLock(cell,0,1), and products pass only with
   * checkLock(cell,1,2). Null cells are skipped. A null or empty array gives false, and so does a
   * cell of any other type, which also stops the scan.
   */
  protected boolean enableBasedOnLock(CellTree[] selectedCells)
  {
    System.out.println("TransferCommandHeader enableBasedOnLock()");
    // Only the early returns give true; falling out of the loop returns this false.
    boolean isOK = false;

        if(selectedCells != null ) {
            for(int i=0; i < selectedCells.length; i++) {
                
                if(selectedCells[i] != null) {
                    int type = selectedCells[i].getType();
                    // part (3) or assembly (4) instance
                    if( type == 3 || type == 4 ) {
                        System.out.println("part or assembly");
                        if (super.checkLock(selectedCells[i], 1, 2)
                            || super.checkLock(selectedCells[i], 0, 1)) {
                            System.out.println("returning true");
                            return true;
                        }
                    } else if (type == 5) {
                        // product instance
                        System.out.println("product");
                        if (super.checkLock(selectedCells[i], 1, 2)) {
                            System.out.println("returning true");
                            return true;
                        }
                    } else {
                        System.out.println("Multiple selection only allowed for part/product instances");
                        isOK = false;
                        break;
                    }
                }
            }
        }
    System.out.println("returning false");
    return isOK;
    
    
}

  public void InstanceSelected(InstanceSelectedEvent event)
  {
    CellTree[] selectedCells = event.getCellsSelected();
    switch(event.getType()) {

        case 2:
          // deselection
          setEnabled(false);
          setValid(false);
          break;
        case 1:
          // selection
          if( (selectedCells != null) && (selectedCells.length > 0) && (selectedCells[0] != null))
          {
              // A multi-selection whose types differ disables the command before any lock check:
              // types [3, 5] stop here, while [3, 3] go on.
              if(objectsAreMixed(selectedCells)){
                   setEnabled(false);
                   setValid(false);
                   return;
              }
              // After the mixed check every cell has this type, so the first cell's type stands
              // for the whole selection.
              int type = selectedCells[0].getType();
              if( (  type== 4
                    || type == 3
                    || type == 5 )
                    && enableBasedOnLock(selectedCells) )
              {
                  setValid(true);
                  setEnabled(true);
              }
              else if( (type == 13)
                        && super.checkLock(selectedCells[0],
                            1, 2) && selectedCells.length == 1)
              {
                  // Type 13 is accepted only for a single selected cell that passes
                  // checkLock(cell,1,2).
                  setValid(true);
                  setEnabled(true);
              }
          else
                {
                  setValid(false);
            setEnabled(false);
                  }

          }
        else {
                // Reached when the selection is null, empty or starts with a null cell.
                setValid(false);
                setEnabled(false);
              }
              break;
        
        default:
          break;

    }
}

  //This method tells whether the user can work with the selected CellTrees or not
  protected boolean enableSelections(CellTree[] selectedCells)
  {
    // Needs a non-null array of non-null cells. Returns true only if every cell has a lock status
    // whose owner is empty or equals the current user, ignoring case. An empty array gives true.
    int length = selectedCells.length;
    boolean lockISOK = true;
        for(int i=0; (i < length && lockISOK); i++) {
            if(selectedCells[i].getLockStatus() == null) {
                System.out.println("In enableSelections().  getLockStatus is NULL. Icon should be disabled");
                lockISOK = false;
            }
            else {
                System.out.println("In enableSelections().  getLockStatus().owner.length() = 0. Icon should be disabled");
                // locked by someone other than the current user
                if(selectedCells[i].getLockStatus().owner.length() != 0
                    && !selectedCells[i].getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) {
                    lockISOK = false;
                }
            }
        }
    return lockISOK;
  }
  
    /**
     * Compares each type with the first cell's type; arrays of zero or one cell are never mixed.
     */
    private boolean objectsAreMixed(CellTree [] cells) {
        boolean isMixed = false;
        int cellSize = cells.length;
        int firstType = -1;
        if(cellSize > 1) {
            firstType = cells[0].getType();
            for(int i=1; i <cellSize; i++) {
                if(cells[i].getType() != firstType) {
                      isMixed = true;
                      break;
                }
            }
        }
        return isMixed;
    }
    
}
