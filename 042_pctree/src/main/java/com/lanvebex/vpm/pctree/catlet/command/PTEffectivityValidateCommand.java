package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * This class is an event based command which validates effectivities. 
 * <br>
 *
 */
public class PTEffectivityValidateCommand extends PCEditorCommand{

  
  /**
   * Local reference on selected ProductClass
   */  
  private productClass fatherPRC;
  
  /**
   * Local reference on the PC Editor catlet's model
   */
  private PCModel pcModel;

  PCEditorCATlet masterCatlet;
  
  /**
   * Local Trace instance 
   */
  protected Trace trace = Trace.getInstance("Effectivity Validation");

  /**
   * Initializes the command
   * @see Command#initialize
   */
  public void initialize() {
    super.initialize();
    pcModel = this.getPCModel();

    // The current class is captured here; start dereferences it, so a current class must exist
    // when the command starts.
    fatherPRC   = pcModel.getCurrentProductClass();
    masterCatlet = (PCEditorCATlet) this.getMasterCATlet();
  }

  /**
   * Call the model to validate the effectivities
   * @see Command#start
   */
  public void start() {
    CommonSupport.showWaitingCursor();

    XNode fatherXN = fatherPRC.getXNode();

    trace.println("Calling the model's effectivity Validate");
    // The status bar is updated only when validation succeeds; a failed validation shows nothing
    // here.
    if (pcModel.effSpecsValidate(fatherXN)) {
    masterCatlet.updateStatusBar(true, "SBPTValidate", "");
    }
    // The cursor is restored and the command stopped on both outcomes, because the call above is
    // synchronous.
    CommonSupport.hideWaitingCursor();
    stopCmd();
  }

  /**
   * Does nothing.
   * @see Command#stop
   */
  public void stop() {
  }

}
