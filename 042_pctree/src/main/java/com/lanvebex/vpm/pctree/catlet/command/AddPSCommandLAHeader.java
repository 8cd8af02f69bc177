/*
 * Decides whether the AddPSCommandLA command is valid and visible. It checks the default product
 * class when the master CATlet is set, and the selection in later node events. Both checks read
 * the ENOVIA_R16PSCHUsability system property through Boolean.getBoolean, which is true only when
 * that property equals true, ignoring case.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class AddPSCommandLAHeader extends ProductClassHeader
{
   public void setMasterCATlet(ICATlet catlet)
   {
     super.setMasterCATlet(catlet);
     // Product types and configured root classes follow the property; any other type, or no
     // default class, makes the command invalid without changing its visibility.
     if((this.defaultPC != null))
     {
       String type = ((VpmCorbaNode)defaultPC).getNode().Type;
       if (type.equals("ENOVIA_PRODUCTTYPE"))
       {
         setValid(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
         setVisible(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
       }
       else if(type.equals("ENOVIA_VPMProductRootClass") && this.defaultPC.isConfigured())
       {
         setValid(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
         setVisible(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
       }
       else
       {
         setValid(false);
       }
     }
     else
     {
       setValid(false);
     }
   }


  /**
     * this method is called when several events intercept VpmSelectionModel
     *
     * @param nodeEvent  : vpm node event
     */

   public void productClassActionPerformed(VpmNodeEvent nodeEvent)
   {
     switch (nodeEvent.getType())
     {

       case VpmNodeEvent.PRC_SELECTED:
         {        
            // A selected product class must also be configured to make the command valid;
            // visibility still follows the property alone.
            setValid(((productClass)nodeEvent.getVpmNode()).isConfigured() && Boolean.getBoolean("ENOVIA_R16PSCHUsability") );
            setVisible(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
            break;
         }
       case VpmNodeEvent.PT_SELECTED:
       {
         setValid( Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
         setVisible(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
         break;
       }

       default:
       {
         setValid(false);
         break;
       }
     }
   }




}
