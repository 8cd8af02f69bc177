/*
 * Enables or disables the substitute command from instance-selection events and shows or hides it
 * as the instance view switches modes. setMasterCATlet registers it as a selection listener on the
 * instance model and as an action listener on the instance view, and cleanup removes both
 * registrations. A selection makes it valid only when it is one cell of type 3, 4 or 5 that passes
 * checkLock, whose father also passes checkLock, and that is not already a substitute.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

// SubstituteHeader is the header of the substitute command.
// It is only visible while the instance view shows the tree view.
public class SubstituteHeader extends DefaultCommandHeader implements InstanceSelectedEventListener

{

  private instanceClassView instanceView = null;

  public SubstituteHeader ()
   {
    // Stays invalid until a selection event proves otherwise.
    this.setValid(false);
   }

 public void setMasterCATlet (ICATlet icatlet) 
  {
   super.setMasterCATlet(icatlet);
   
   VpmApplicationCATlet mastercatlet = (VpmApplicationCATlet)(getMasterCATlet());
   mastercatlet.getItemInstanceModel().addInstanceSelectedListener(this);
   instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
   instanceView.addActionListener(this);
  }

  public void cleanup()
  {
   ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
   instanceView.removeActionListener(this);
   instanceView = null;
   super.cleanup();
  }

  public void actionPerformed(ActionEvent e) 
  {
    // "pdmview" and "typebview" hide the header, "treeview" shows it, and any other command goes
    // to the parent class.
    if (e.getActionCommand().equals("pdmview") || e.getActionCommand().equals("typebview"))
    	 setVisible(false);
    else if (e.getActionCommand().equals("treeview"))
         setVisible(true);
    else
    	 super.actionPerformed(e);
  }
  
 public void InstanceSelected (InstanceSelectedEvent ev) 
  {
    switch(ev.getType())
        {
          // Type 1 re-evaluates validity from the selected cells, type 2 always invalidates, and
          // other types leave it unchanged.
          case 1:
            // get current cells selected
            CellTree icexternalSelection[] = ev.getCellsSelected();
            
              // Starts from invalid so that any failed check below leaves the command disabled; a
              // two-cell selection, for example, stays invalid.
              this.setValid(false);
              
              if ((icexternalSelection!=null)&&(icexternalSelection.length==1)&&(icexternalSelection[0]!=null))
              {
                System.out.println(icexternalSelection[0].getType());
                if (( (icexternalSelection[0].getType() == 3) ||
                    (icexternalSelection[0].getType() == 5) ||
                    (icexternalSelection[0].getType() == 4)) &&
                    (checkLock(icexternalSelection[0],1,2)))
                {
                  
                  if( (icexternalSelection[0].getFather()!=null) && checkLock(icexternalSelection[0].getFather(),0,1) )
                  {

                    this.setValid(true);
                    XNode instance = icexternalSelection[0].getXNode();
                    if (instance != null)
                    {
                      // an instance that is already a substitute cannot be substituted again
                      String attValue = VpmUtilities.getAttributeValue("V_issubstitute", instance.Nodes[instance.Nodes.length-1]);
                      if ((attValue != null) && (attValue.equalsIgnoreCase("true")))
                      {
                        this.setValid(false);
                      }
                    }
                    
                  }
                }
              }
            
              
        break;
      case 2:
        this.setValid(false);
        break;

    default :
        break;
  }
  }
}
