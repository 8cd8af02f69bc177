/*
 * Enables the insert-folder command header only when exactly one tree cell is selected, its type
 * is neither 6 nor 7, and checkLock passes. setMasterCATlet registers the selection listener that
 * cleanup removes, so it must be called first.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class InsertFolderHeader extends DefaultCommandHeader implements InstanceSelectedEventListener{
  
   public InsertFolderHeader() { 
   // Stays disabled until a selection event arrives.
   setValid(false);
   }
   
   public void setMasterCATlet(ICATlet catlet) {
    
   super.setMasterCATlet(catlet);
    
   // Listen to selection change
   ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    
   }
    
   public void cleanup() {
    
   ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    
   super.cleanup();
    
   }    
    
   public void InstanceSelected(InstanceSelectedEvent evt) {
    
    int selType = evt.getType();
    // Type 1 re-evaluates validity and type 2 always disables; other types leave it unchanged.
    switch (selType) {
      
    case 1:
      CellTree cels[] = evt.getCellsSelected();
      if (cels != null && cels.length == 1 && cels[0] != null && cels[0].getType() != 6 && cels[0].getType() != 7 && checkLock(cels[0],0,1))
      setValid(true);
      else
      setValid(false);
      break;

    case 2:
      setValid(false);
      break;

    default:
      break;
      
    }
  }

}
