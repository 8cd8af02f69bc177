package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 *  ImportTemplateCommandHeader 
 *  
 */
public class ImportTemplateCommandHeader extends CmdHeader
    implements productComponentEventListener
{
   /**
   *  Overrides the <code>setMasterCATlet</code> method defined by a super-class
   */
    public void setMasterCATlet(ICATlet cat)
    {
         super.setMasterCATlet(cat);
         // Starts valid and listens to the model; the first event of type 10 or 20 then recomputes
         // validity from the current selection.
         setValid(true);
         ((PCoCATlet) getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
    }
   /**
   *  Overrides the <code>cleanup</code> method defined by a super-class
   */
    public void cleanup()
    {
         if (getMasterCATlet() != null)
             ((PCoCATlet) getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
         super.cleanup();
    }
   /**
   *  To be called during checking of the validity of the command for the number of 
   *  components selected. To be customized with your logic.
   */
    protected boolean isValidForNSelections(int selectionCount)
    {
         return selectionCount == 1;
    }
   /**
   *  Overrides the <code>productComponentActionPerformed</code> method defined by the 
   *  <code>productComponentEventListener</code> interface. The command is valid only
   *  when a single Product Root is selected.
   */
    public void productComponentActionPerformed(VpmNodeEvent evt)
    {
        // Only event types 10 and 20 recompute validity from the selection count; any other type
        // leaves the previous state as it was.
        switch (evt.getType())
        {
            case VpmNodeEvent.NODE_SELECTED:
             case VpmNodeEvent.NODE_UNSELECTED:
                setValid( isValidForNSelections(((PCoCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection().length));
                break;
        };
        // This check runs only on type 10 events and can only narrow validity. A single selection
        // stays valid only when the event's node is a product root.
        if (isValid() && evt.getType() == VpmNodeEvent.NODE_SELECTED)
        {
            VpmCorbaNode node = (VpmCorbaNode) evt.getVpmNode();
            // A wrapper with no underlying node disables the command.
            if (null != node.getNode())
            {
                if(node.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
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
