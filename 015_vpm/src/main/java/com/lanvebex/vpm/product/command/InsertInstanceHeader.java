/*
 * Enables the insert-instance command header only when exactly one tree cell is selected, its type
 * is not 6, 7 or 11, and checkLock passes. It also follows the instance view's actions, hiding
 * itself in the pdm and typeb views and showing itself in the tree view. setMasterCATlet registers
 * both listeners and cleanup removes them, so the calls must come in that order.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class InsertInstanceHeader extends DefaultCommandHeader implements InstanceSelectedEventListener{

  private instanceClassView instanceView = null;

  public InsertInstanceHeader() { 
  setValid(false); 
  }
  
  public void setMasterCATlet(ICATlet catlet) {
   
  super.setMasterCATlet(catlet);
   
  // Listen to selection change
  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  
   // Get a pointer to the view
    instanceView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView( instanceClassView.class); 
   instanceView.addActionListener(this);
  
  }
   
  public void cleanup() {
   
  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
   // Listeners are removed before the base cleanup; the view reference is dropped afterwards.
   instanceView.removeActionListener(this);
   instanceView = null;
  super.cleanup();
   
  }
   
  public void actionPerformed(ActionEvent ae)
  {
  // View-switch actions only change visibility and return without reaching the base handler.
  if (ae.getActionCommand().equals("pdmview") || ae.getActionCommand().equals("typebview")) {
   setVisible(false);
   return;
    } else   if (ae.getActionCommand().equals("treeview")) {
   setVisible(true);
   return;
  }
  super.actionPerformed(ae);  
  }
   
  public void InstanceSelected(InstanceSelectedEvent evt) {

   int selType = evt.getType();
    // Type 1 re-evaluates validity and type 2 always disables; other types leave it unchanged.
    switch (selType) {
    
    case 1:
    CellTree cels[] = evt.getCellsSelected();
        // For example, one selected cell of type 11 disables the header, while one unlocked cell
        // of any other listed-allowed type enables it.
        if (cels != null && cels.length == 1 && cels[0] != null && cels[0].getType() != 6 && cels[0].getType() != 7 && cels[0].getType() != 11 && checkLock(cels[0],0,1))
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
   /*
    * Returns the class with the given name.
    */
  
  
}
