/*
 * Command selector bound to one SelectCurrentAction. On an unselect event whose state is
 * UNSELECTED, it stops the command, cleans it up and clears its master CATlet, writing trace lines
 * as it goes.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.product.command.SelectCurrentAction;

class VpmApplicationCATlet$3 extends CommandSelector {

  private final SelectCurrentAction cmd;

  private final VpmApplicationCATlet outer 
;


  VpmApplicationCATlet$3(VpmApplicationCATlet out, SelectCurrentAction cmd) {
    super();
    this.outer  = out;
    this.cmd = cmd;
  }

  public void commandUnselected(CommandEvent e) {
    VpmApplicationCATlet.VPMAppCATletTrace.println("commandUnselected()");
    // Other states only produce the first trace line and leave the command running.
    if (e.getState() == CommandEvent.UNSELECTED) {
      VpmApplicationCATlet.VPMAppCATletTrace.println("commandUnselected()::CommandEvent.UNSELECTED");
      cmd.stop();
      cmd.cleanup();
      cmd.setMasterCATlet(null);
    }
  }
}
