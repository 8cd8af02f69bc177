package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

/**
 * PCoSelectionHeader is a generic header that enables a command if something is selected
 * in the PCoCatlet's PCoTreeView
 *
 */
public class PCoSelectionHeader extends CmdHeader
      implements productComponentEventListener
{
   public void setMasterCATlet(ICATlet cat)
   {
      super.setMasterCATlet(cat);
      setValid(false); // invalid until a selection event arrives
         // listen to the model for changes
      ( (PCoCATlet) getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
   }
   /**
    * Removes the listener added in setMasterCATlet, so getMasterCATlet() must still return the
    * catlet after super.cleanup().
    */
   public void cleanup()
   {
      super.cleanup();
      ( (PCoCATlet) getMasterCATlet()).getProductComponentModel().
            removeProductComponentEventListener(this);
   }
   /**
    * Override for different number of components that can be selected without
    * making the command's header invalid
    * @param selectionCount int the number of selections currently made in the model
    * @return boolean whether the command can be used with the given number of selections
    */
   protected boolean isValidForNSelections(int selectionCount)
   {
      // Exactly one selection by default; zero and several both invalidate.
      return selectionCount == 1;
   }
   public void productComponentActionPerformed(VpmNodeEvent evt)
   {
      // Only types 10 and 20 recompute validity. Subclasses call this first and then refine the
      // result.
      switch (evt.getType()) {
         case VpmNodeEvent.NODE_SELECTED:
         case VpmNodeEvent.NODE_UNSELECTED:
            setValid(isValidForNSelections( ( (PCoCATlet) getMasterCATlet()).getProductComponentModel().
                                          getAllSelection().length));
            break;
      }
   }
}
