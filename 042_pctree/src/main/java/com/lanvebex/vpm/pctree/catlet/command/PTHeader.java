package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * This class is a simple command header to check if PT commands
 * can be used.
 * <br><b>Available Hooks : none.<br>
 */
public class PTHeader extends ProductClassHeader{

  /** Create a new instance of the PTHeader. The default status
   *  is not valid.
   */
  public PTHeader() {
    // The command stays disabled until the first event arrives.
    setValid(false);
  }

  /**
   * Overides ProductClassHeader#productClassActionPerformed
   */
  public void productClassActionPerformed(VpmNodeEvent event) {
    // Only event type 107 enables the command. Every other type disables it, so validity tracks
    // the latest event.
    if(event.getType() == VpmNodeEvent.PT_SELECTED) {
      setValid(true);
    } else {
      setValid(false);
    }
  }
}
