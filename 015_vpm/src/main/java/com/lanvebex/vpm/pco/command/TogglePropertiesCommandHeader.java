/*
 * Command header that starts disabled and listens to the product component model of its master
 * CATlet, calling setValid(true) whenever a node is selected. setMasterCATlet registers it as
 * listener and cleanup removes it before the superclass cleanup, so the two calls pair up over the
 * header's life.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

public class  TogglePropertiesCommandHeader extends CmdHeader implements productComponentEventListener {

  public TogglePropertiesCommandHeader() {
    super();
    setEnabled(false);
  }


  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    ((PCoCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
  }


  public void cleanup() {
    if (getMasterCATlet() != null) {
      ((PCoCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
    }
    super.cleanup();
  }


  public void productComponentActionPerformed(VpmNodeEvent e) {
    // Only NODE_SELECTED has an effect; all other event types are ignored.
    switch (e.getType()) {
      case VpmNodeEvent.NODE_SELECTED :
        setValid(true);

        break;

      default :
        break;
    }
  }
  
}
