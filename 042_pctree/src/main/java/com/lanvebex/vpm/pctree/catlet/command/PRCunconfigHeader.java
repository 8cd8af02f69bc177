/*
 * Decides whether the command is enabled for unconfiguring a Product Root Class: it is valid only
 * when the class is not configured. The check runs once when the master CATlet is attached, using
 * the default product class, and again on each product class event.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * This class is a simple command header for the Product Root Class.
 * <br><b>Available Hooks : none.<br>
 */
public class PRCunconfigHeader extends ProductClassHeader {

  /**
   * Tests the constraints for using the ConfigToUnconf command
   */
  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    // defaultPC is read only after the parent's setMasterCATlet has run; without a default class
    // the command stays invalid.
    if(super.defaultPC != null) {
        // Both the node type must equal the root class type string exactly and isConfigured must
        // be false.
        if((((VpmCorbaNode)super.defaultPC).getNode().Type.equals("ENOVIA_VPMProductRootClass"))&& !super.defaultPC.isConfigured() ) {
            setValid(true);
        } else {
            setValid(false);
            }
     } else {
         setValid(false);
        }
    }

  /**
   * Overides ProductClassHeader#productClassActionPerformed
   */
  public void productClassActionPerformed(VpmNodeEvent event) {
    switch (event.getType()) {
      case VpmNodeEvent.PRC_SELECTED: {
        // The cast assumes PRC_SELECTED events always carry a productClass node.
        productClass pc = (productClass)event.getVpmNode();
        if (pc.isConfigured() ) {
            setValid(false);
        } else {
            setValid(true);
        }
        break;
      }
      // Any other event type, for example a PS or PT selection, disables the command.
      default: {
        setValid(false);
        break;
      }
    }
  }

}
