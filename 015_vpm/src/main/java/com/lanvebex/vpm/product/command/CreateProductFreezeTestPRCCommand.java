/*
 * Product-freeze test command for delivered products. The constructor picks the
 * "TestProductFreeze" trace, and start passes startCommand its action name and the localized
 * "dialog_title_prc" title.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class CreateProductFreezeTestPRCCommand extends AbstractProductFreezeTestCommand {
  /**
   * Default constructor
   */
  public CreateProductFreezeTestPRCCommand() {
    super();
    trace = Trace.getInstance("TestProductFreeze");
  }

  /*
   * (non-Javadoc)
   * @see com.lanvebex.catweb.base.catlet.command.Command#start()
   */
  public void start() {
    startCommand("VDPTestProductFreeze_AddDeliveredProducts", VpmLanguage.VPMInstanceEditorRB.getString("dialog_title_prc"));
  }
}
