/*
 * Creates a product under the current product class through PCModel.addPRC. The creation type is
 * fixed to one root-class type, with a fixed customization method. Construction, the ODT flag and
 * newCreatedObject behave as in the product-class command. A non-ODT success writes trace lines to
 * standard output, updates the status bar with the new node's Name, then shows the success
 * message.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.text.MessageFormat;

/**
 * This command allows the creation of a New Product below the Selected PRC.
 * 
 */
public class AddPRCCommand extends CreateObjCommand {

  protected productClass fatherPC;

  public AddPRCCommand(PCEditorCATlet pCATlet, boolean odtFlag) {
  	super();
  	setPCEditorCATlet(pCATlet);
  	ODTflag = odtFlag;
    // Called after the catlet and flag are set; the no-argument constructor leaves this to the
    // caller.
    initialize();
  }
  
  public AddPRCCommand() {
    super();
  } 
  
  public void initialize() {
    super.initialize();
    /* Get the current product class, potential father of the new product */
    fatherPC = getPCModel().getCurrentProductClass();
    title = ProductClassLanguage.getWidgetsString("AddPRC.Title");
    title = MessageFormat.format(title, new Object[] { fatherPC.toString() });
  }

  protected String[] getCreateTypes() {
    String[] strArray;
    strArray = new String[1];
    strArray[0] = "ENOVIA_VPMProductRootClass";
    return strArray;
  }

  protected String getCustoMethod() {
    return "CATVpmVDACreate";
  }

  protected boolean createObj(XNode node) {

    productClass PC = null;
    PCModel curModel = getPCModel();
    if (curModel != null) {
      PC = curModel.addPRC(node, fatherPC);
      // Stored whether or not addPRC succeeded.
      newCreatedObject = PC;
    }
    
	// In ODT mode a successful creation returns without any status-bar message.
	if (ODTflag && PC != null){
		return true;
	} else {
        if (PC == null) {
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateProductF"));
        	return false;
		} else {
        	System.out.println("Getting PCEditor CATlet");
	    	PCEditorCATlet catlet = getPCEditorCATlet();
			if (catlet == null)
        	System.out.println("PCEditorCATLet is null in AddPRCCommand");
		    // The result is cast to VpmCorbaNode to read its underlying node Name.
		    System.out.println("PRC name is "+((VpmCorbaNode)PC).getNode().Name );
        	// Uses the catlet's status update with the new product's name, then also displays the
        	// plain success string.
        	catlet.updateStatusBar(true,"SBCreateProduct",((VpmCorbaNode)PC).getNode().Name);
        	((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateProductS"));
        	return true;
     	} 
    }
  }

}
