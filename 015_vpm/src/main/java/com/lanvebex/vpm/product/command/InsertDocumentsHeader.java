/*
 * Controls the insert-documents command header. It is enabled only when exactly one tree cell is
 * selected, that cell's type is neither 7 nor 11, and checkLock passes. It is hidden in the pdm
 * and typeb views. setMasterCATlet must run before cleanup, because it registers the selection and
 * view action listeners that cleanup removes. Before handing a click to the base header, it
 * suspends an active BO-instance insert command.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class InsertDocumentsHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

  private instanceClassView instanceView = null;

 
  public InsertDocumentsHeader() { 
  // Stays disabled until a selection event arrives.
  setValid(false);
  }
  
  
   public void setMasterCATlet( ICATlet catlet) {
   
   super.setMasterCATlet( catlet);
   
   // Listen to selection change
   ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener( this );
   
   // Get a pointer to the view
    instanceView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView( instanceClassView.class); 
  instanceView.addActionListener(this);
   
   }
   
  public void cleanup() {
   
  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener( this );
  super.cleanup();
  instanceView.removeActionListener(this);
  instanceView = null;
  super.cleanup();
   
   }
   
 public void actionPerformed(ActionEvent ae) {
  // View-switch actions only change visibility and never reach the base handler.
  if (ae.getActionCommand().equals("pdmview") || ae.getActionCommand().equals("typebview")) {
   setVisible(false);
   return;
    } else if (ae.getActionCommand().equals("treeview")) {
   setVisible(true);
   return;
  }
   if (((VpmApplicationCATlet)getMasterCATlet()).getCommandSelector().getActiveCommand() != null) {
   Command cmd = ((VpmApplicationCATlet)getMasterCATlet()).getCommandSelector().getActiveCommand();
   
   // Matched by exact class name, so subclasses of these commands are not suspended.
   if (cmd.getClass().getName().equals("com.lanvebex.vpm.product.command.InsertBOInstanceCommand")) {
    InsertBOInstanceCommand cmult = (InsertBOInstanceCommand) cmd;
    cmult.suspendOnRequest();
   }
   
   if (cmd.getClass().getName().equals("com.lanvebex.vpm.product.command.ReuseInsertBOInstanceCommand")) {
    ReuseInsertBOInstanceCommand cmult = (ReuseInsertBOInstanceCommand) cmd;
    cmult.suspendOnRequest();
   }
   }
   
  // Runs after any suspension, so the other command's panel is already gone.
  super.actionPerformed(ae);
  }
   
  public void InstanceSelected(InstanceSelectedEvent evt) {
  int selType = evt.getType();
  // Type 1 re-evaluates validity and type 2 always disables; any other type leaves it unchanged.
  switch (selType) {

   case 1:
   CellTree cels[] = evt.getCellsSelected();
   // For example, a single selected cell of type 7 disables the header, as do two selected cells
   // of any type.
   if (cels != null && cels.length == 1 && cels[0] != null && cels[0].getType() != 7 && cels[0].getType() != 11 && checkLock(cels[0],0,1))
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
