/*
 * Creates a product class below the current one through PCModel.addPC. The two-argument
 * constructor sets the catlet and the ODT flag and then calls initialize itself. The no-argument
 * form leaves initialize to the caller. A result is stored in newCreatedObject. When the ODT flag
 * is set, a successful creation skips the status-bar message.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.text.MessageFormat;

/**
 * This command allows the creation of a new product class below the selected product class.
 * 
 */
public class AddPCCommand
    extends AddProductRootCommand {

    /**
     * Parent class captured in initialize and passed to addPC.
     */
    protected productClass fatherPC;

    public AddPCCommand(PCEditorCATlet catlet ,boolean odtFlag) {
        super();
        setPCEditorCATlet(catlet);
        // Set before initialize so the flag is in place when createObj later reads it.
        ODTflag = odtFlag;
        initialize();
    }

     public AddPCCommand() {
        super();
    }

    public void initialize() {
        super.initialize();
        fatherPC = getPCModel().getCurrentProductClass();
        title = ProductClassLanguage.getWidgetsString("AddPC.Title");
        title = MessageFormat.format(title, new Object[] { fatherPC.toString() });
    }

    protected boolean createObj(XNode node) {

        productClass PC = null;

        PCModel curModel = getPCModel();
        if (curModel != null) {
            PC = curModel.addPC(node, fatherPC);
	    	// Assigned even when addPC returns null, so newCreatedObject may then be null.
	    	newCreatedObject = PC;
    	}
       
   	    // ODT mode with a created class returns at once; a null result still falls through to the
   	    // failure message below.
   	    if (ODTflag && PC != null){
            	return true;
            } else{
	        
	        if (PC == null) {        	
	            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateClassF"));
    	        return false;
        	} else {
        	    ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateClassS"));
            	return true;
        	}
        }    
    }
}
