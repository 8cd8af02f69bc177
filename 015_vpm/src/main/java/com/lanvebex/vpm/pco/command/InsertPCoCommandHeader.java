/*
 * Keeps the enabled state of the insert command in step with the selection in the PCo catlet's
 * product component model. The header registers on the model when its master catlet is set and
 * unregisters on cleanup. On each select or unselect event it disables the command when more than
 * one component is selected. Otherwise, a newly selected node enables it only if that node has an
 * underlying node whose type is not the product root class.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 *  InsertPCoCommandHeader 
 *  
 */
public class InsertPCoCommandHeader extends CmdHeader
    implements productComponentEventListener
{
   /**
   *  Overrides the <code>setMasterCATlet</code> method defined by a super-class
   */
    public void setMasterCATlet(ICATlet cat)
    {
         super.setMasterCATlet(cat);
         // The header starts valid, before any selection event arrives.
         setValid(true);
         ((PCoCATlet) getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
    }
   /**
   *  Overrides the <code>cleanup</code> method defined by a super-class
   */
    public void cleanup()
    {
         // Unregistering is skipped when no master catlet was ever set.
         if (getMasterCATlet() != null)
         {
              ((PCoCATlet) getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
         }
         super.cleanup();
    }
   /**
   *  Overrides the <code>productComponentActionPerformed</code> method defined by the 
   *  <code>productComponentEventListener</code> interface. 
   */
    public void productComponentActionPerformed(VpmNodeEvent evt)
    {
         switch (evt.getType()) {
              case VpmNodeEvent.NODE_SELECTED:
              case VpmNodeEvent.NODE_UNSELECTED:
                   // With two nodes selected the length is 2, so the header is invalid. After
                   // unselecting down to zero or one node it becomes valid again.
                   if (hasMultipleSelections())
                   {
                        setValid(false);
                   } else {
                        setValid(true);
                        // This is only reached right after setValid(true), so the isValid() check
                        // there always passes and only the event type decides.
                        processNodeEventObject(evt);
                   }
                   break;
         }
    }
   /**
   *  Checks whether more than one component is selected
   */
    private boolean hasMultipleSelections()
    {
        return ((PCoCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection().length > 1;
    }
   /**
   *  Checks if the specified object can be the input for a command.
   */
    private void processNodeEventObject(VpmNodeEvent evt)
    {
        if (isValid() && evt.getType() == VpmNodeEvent.NODE_SELECTED)
        {
            VpmCorbaNode node = (VpmCorbaNode) evt.getVpmNode();
            // A node with no underlying node disables the command.
            if (null != node.getNode())
            {
                // Product roots are rejected, while any other type, such as a generic component,
                // keeps the command enabled.
                if(node.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
                {
                    setValid(false);
                }
                else
                {
                    setValid(true);
                }
            }
            else
                 setValid(false);
   }
   }
}
