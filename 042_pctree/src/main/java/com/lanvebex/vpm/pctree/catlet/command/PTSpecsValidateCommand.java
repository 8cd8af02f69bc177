/*
 * Runs the product type specification validation for the current product class as a one-shot
 * command. initialize caches the editor model, the current product class and the master catlet,
 * and start reads those cached values, so initialize has to run first. start validates the class's
 * node through the model, shows a status bar message on success, and then ends the command itself.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class PTSpecsValidateCommand extends PCEditorCommand  {
	
	
    private PCModel pcModel;
    PCEditorCATlet masterCatlet; 
	protected Trace trace = Trace.getInstance("Specs Validation");
	
 	private productClass       fatherPRC;
 	
	public void initialize() {
		
        super.initialize();
        
 		
 		pcModel = getPCModel();
 		fatherPRC = pcModel.getCurrentProductClass();
        
        //save a shortcut to the master catlet
 		
 		masterCatlet = (PCEditorCATlet) ((Command) this).getMasterCATlet();
 		
 	}
 	
	// Implemented abstract methods	
	public  void start() {
		
		CommonSupport.showWaitingCursor();
		
		XNode    myPRCXNode =  fatherPRC.getXNode();
		
		trace.println("Calling the model's specs Validate");

		// Only a true result updates the status bar; a failed validation leaves it unchanged, and
		// the command still ends below.
		if ( pcModel.mutExSpecsValidate(myPRCXNode)) {
			
				masterCatlet.updateStatusBar(true,"SBPTValidate", "");
		    
		}
		
        CommonSupport.hideWaitingCursor();
        
        stopCmd();
	}

	public  void stop() {
	}



}
