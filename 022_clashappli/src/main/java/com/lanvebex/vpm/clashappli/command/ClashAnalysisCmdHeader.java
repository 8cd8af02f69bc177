/*
 * Command header for the clash analysis command that decides when the command may be used.
 * setMasterCATlet hands the CATlet to the wrapped command, wires the command to the CATlet's
 * command selector, initializes it, and registers this header on the item-instance model and the
 * instance-class view; cleanup removes those registrations. InstanceSelected marks the header
 * valid only when every selected cell has type 3, 4 or 5.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.DefaultCommandHeader;

import java.awt.event.ActionEvent;

public class ClashAnalysisCmdHeader extends DefaultCommandHeader implements InstanceSelectedEventListener 
{
   CellTreeNode[]       listOfCellTreeNode = null;
   private instanceClassView myView;
   
   public ClashAnalysisCmdHeader() 
   {
      super();
   }
 
   public void setMasterCATlet(ICATlet value) 
   {
      super.setMasterCATlet(value);
      
      if (command != null) 
      {
         // The command must receive the master CATlet before initialize, because its initialize
         // reads the logon data and builds its dialog from that CATlet.
         command.setMasterCATlet(value);
         if (getMasterCATlet()!= null) 
         {
            command.addCommandListener( getMasterCATlet().getCommandSelector() );
         }
         command.initialize();
         command.addPropertyChangeListener(this);
      }
      if(  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
      // instanceClassView
      myView = (instanceClassView) (Object) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
      // The view may be absent from the CATlet; the action listener is then simply not added, and
      // cleanup checks for null in the same way.
      if (myView != null) {
         myView.addActionListener(this);
      }
   }
   
   public void cleanup()
   {
      if(  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
      if (myView != null) {
         myView.removeActionListener(this);
      }
      myView = null;
      super.cleanup();
   }
 
   public void actionPerformed(ActionEvent e) 
   {
      super.actionPerformed(e);
   }
   
   /** 
    * Implement InstanceSelectedEventListener interface
    */
   public void InstanceSelected( InstanceSelectedEvent e )
   {
      // Ask for the cell trees
      boolean ok=true;
      CellTree[] cell = e.getCellsSelected();
      // A null selection leaves the current validity unchanged.
      if (cell != null)
      {
         // Scans from the last cell to the first and stops at the first cell whose type is not 3,
         // 4 or 5; an empty selection keeps ok true, so the header becomes valid.
         for (int i=cell.length-1; (i >= 0) && ok; i--)
         {    
            switch (cell[i].getType())
            {
                case 3 : break;
                case 4 : break;
                case 5 : break;
                case 6 : ok = false;break;
                case 7 : ok = false;break;
                default: ok = false;break;
            }
         }
         setValid(ok);      
      } // end of if (cell != null)
   }
}
