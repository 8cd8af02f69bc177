/*
 * Product-freeze test command for installed item instances. The constructor picks the
 * "TestProductFreeze" trace, and start hands the inherited startCommand its action name and the
 * localized "dialog_title_ii" title.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class CreateProductFreezeTestIICommand extends AbstractProductFreezeTestCommand {
  /**
   * Default constructor
   */
  public CreateProductFreezeTestIICommand() {
    super();
    trace = Trace.getInstance("TestProductFreeze");
  }

  /*
   * (non-Javadoc)
   * @see com.lanvebex.catweb.base.catlet.command.Command#start()
   */
  public void start() {
    startCommand("VDPTestProductFreeze_AddInstalledItemInstances", VpmLanguage.VPMInstanceEditorRB.getString("dialog_title_ii"));
  }
}
