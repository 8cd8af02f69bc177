/*
 * Narrows the generic selection header. After the superclass sets validity from the selection
 * count, where only exactly one selection passes, a newly selected node stays valid only if its
 * underlying node is a generic component or a product root.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 *  RefreshPCOHeader 
 *  
 */
public class RefreshPCOHeader extends PCoSelectionHeader
{
   /**
   *  Overrides the <code>productComponentActionPerformed</code> method defined by the super-class
   */
   public void productComponentActionPerformed(VpmNodeEvent evt)
   {
      super.productComponentActionPerformed(evt);
      // Unselect events keep the count-based result from the superclass unchanged.
      if (isValid() && evt.getType() == VpmNodeEvent.NODE_SELECTED)
      {
         VpmCorbaNode node = (VpmCorbaNode) evt.getVpmNode();
         if (null != node.getNode())
         {
         if(node.getNode().Type.equals("ENOVIA_V508GenericComp") || node.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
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
