/*
 * Enables its command only while exactly one product component is selected. It rechecks the
 * selection count on every select and unselect event from the product component model, which it
 * subscribes to in setMasterCATlet and leaves in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

public class OpenMultiPCoCommandHeader extends CmdHeader 
                              implements productComponentEventListener
{
  
  public OpenMultiPCoCommandHeader()
  {
    super();
    
  }
  
  public void setMasterCATlet(ICATlet masterCATlet)
  {
    super.setMasterCATlet(masterCATlet);
    // Disabled until the first selection event arrives.
    setValid(false);
    VpmApplicationCATlet theCatlet=(VpmApplicationCATlet)getMasterCATlet();
    theCatlet.getProductComponentModel().addProductComponentEventListener(this);
  }
  
  public void cleanup()
  {
    super.cleanup();
    VpmApplicationCATlet theCatlet=(VpmApplicationCATlet)getMasterCATlet();
    theCatlet.getProductComponentModel().removeProductComponentEventListener(this);
  }
  
  // valid only for a single selection
  protected boolean isValidForNSelections(int n)
  {
    // Protected, so a subclass can allow other counts; here a count of 1 gives true, while 0 or 2
    // give false.
    if (n==1) return true;
    else return false;
  }
  
  public void productComponentActionPerformed(VpmNodeEvent vpe)
  {
   // Other event types leave the current state unchanged.
   switch (vpe.getType())
    {
      case VpmNodeEvent.NODE_SELECTED:
      case VpmNodeEvent.NODE_UNSELECTED:
       {      
         VpmApplicationCATlet theCatlet=(VpmApplicationCATlet)getMasterCATlet();
         boolean b = isValidForNSelections(theCatlet.getProductComponentModel().getAllSelection().length);
         setValid(b);
       }
       break;
      default:
       break;
   }
  }
  
}
