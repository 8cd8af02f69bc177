package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * PCOHeader is a command header that enables a command if a Component is selected
 * in the PCoCatlet's PCoTreeView
 *
 */
public class PCOHeader extends PCoSelectionHeader
{
   public void productComponentActionPerformed(VpmNodeEvent evt)
   {
      // The superclass sets validity from the selection count first. A type 10 event then keeps it
      // only for generic component nodes, and a wrapper with no node disables it.
      super.productComponentActionPerformed(evt);
      if (isValid() && evt.getType() == VpmNodeEvent.NODE_SELECTED)
      {
         VpmCorbaNode node = (VpmCorbaNode) evt.getVpmNode();
         if (null != node.getNode())
         {
         if(node.getNode().Type.equals("ENOVIA_V508GenericComp"))
         {
            setValid(true);
         }
         else
         {
            setValid(false);
         }
         }
         else
         setValid(false);
   }
      }
}
