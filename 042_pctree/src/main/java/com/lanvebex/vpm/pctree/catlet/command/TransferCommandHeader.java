/*
 * Shows and enables the transfer command header according to the ENOVIAR16_TRANSFERPS flag. With
 * the flag off, setMasterCATlet hides the header and productClassActionPerformed returns at once,
 * leaving validity untouched. With the flag on, the header is visible. It starts valid only when
 * defaultPC's node type equals the tested literal. Afterwards, only a PS_SELECTED event carrying a
 * node keeps it valid.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class TransferCommandHeader extends ProductClassHeader 
{
  
  /**
   * Read once, at class load. It is true only for a present parameter equal to TRUE, ignoring
   * case.
   */
  private static boolean ENOVIAR16_TRANSFERPS =
      (  CommonSupport.getParameter( "ENOVIA_R16TransferPS" ) != null 
      && CommonSupport.getParameter( "ENOVIA_R16TransferPS" ).equalsIgnoreCase("TRUE")
      );


  /**
   * To manage activation /desactivation of header
   */
  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
    
    if( !ENOVIAR16_TRANSFERPS )
    {
      this.setVisible(false);
      return;
    }
    
    this.setVisible(true);

    if ( defaultPC != null )
    {      
      String productClassType =  ((VpmCorbaNode)defaultPC).getNode().Type;
      if ( !(  productClassType.equals( "ENOVIA_VPMProductSpecification" ))
          && !( productClassType.equals("ENOVIA_VPMProductSpecification" ))
         )
      {
        setValid(false);
      }
      else
      {
        setValid(true);
      }
    }
    else
    {
      setValid(false);
    }
  }

  /**
   * Events relative to product class.
   */
  public void productClassActionPerformed(VpmNodeEvent e)
  {
    if( !ENOVIAR16_TRANSFERPS )
    {
      return;
    }

    switch (e.getType())
    {
    
    case VpmNodeEvent.PS_SELECTED:
    	// A PS_SELECTED event with a null node disables the header, just like every other event
    	// type.
    	productClass l_obj = (productClass) e.getVpmNode();
      if( l_obj!=null )
      {
        setValid(true);
      }
      else
      {
        setValid(false);
      }
      break;
      
     default:
      setValid(false);
      break;
      
    }
  }
  
}
