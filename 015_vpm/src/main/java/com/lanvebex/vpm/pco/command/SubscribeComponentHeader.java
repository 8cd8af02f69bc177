package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;

/**
 * A class that enables a command if an object is selected in the PCoTreeView
 *
 */
public class SubscribeComponentHeader extends CmdHeader implements productComponentEventListener
{
   /**
    * Default constructor for SubscribeComponentHeader
    */
   public SubscribeComponentHeader()
   {
      // Invalid before a catlet is set. setMasterCATlet resets it again before listening.
      setValid(false); //valid determines whether the command is enabled or disabled
   }
   /**
    * Overrides the <code>setMasterCATlet</code> method defined by a super-class
    */
   public void setMasterCATlet(ICATlet cat)
   {
      super.setMasterCATlet(cat);
      setValid(false);
      //add this header as a listener
      ( (PCoCATlet) getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
   }
   /**
    * Overrides the <code>cleanup</code> method defined by a super-class
    */
   public void cleanup()
   {
      super.cleanup();
      //remove this header as a listener
      ( (PCoCATlet) getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
   }
   /**
    * Event handler that updates the validity of this header on model events
    * @param evt the object that represents and encapsulates the event details
    */
   public void productComponentActionPerformed(VpmNodeEvent evt)
   {
      int type = evt.getType();
      // Only event types 10 and 20 recompute validity; other types keep the current state.
      if ( (type == 10) || (type == 20))
      {
            setValidity();

      }
   }
   /**
    * Sets the valid state of this command header to enabled true or false based on
    * how many nodes are selected
    */
   private void setValidity()
   {
      //get the instance of the ProductComponentModel and set the command header
      //valid or invalid based on how many nodes are selected
      ProductComponentModel m = ( (PCoCATlet) getMasterCATlet())
            .getProductComponentModel();
      // Valid only for exactly one selection that also has a last selection. Zero or several
      // selections disable it.
      if (m.getAllSelection().length == 1)
      {
            //the command is enabled based on whether there's something valid selected
            setValid(m.getLastSelection() != null);

      }
      else
      {
         setValid(false);
      }
   }
}
