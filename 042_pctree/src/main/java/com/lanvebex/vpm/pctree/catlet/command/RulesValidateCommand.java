/*
 * Validates the rules of the product class that is current in the editor's model and reports
 * success in the status bar. initialize captures the model, that product class and the editor.
 * start passes the class's XNode to the model's rulesValidate under a wait cursor, then stops
 * itself, so the command finishes in one step.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class RulesValidateCommand extends PCEditorCommand {

    private productClass fatherPRC;
    private PCModel pcModel;
    PCEditorCATlet masterCatlet;


    /**
     * Initialize method
     */
    public void initialize() {
        super.initialize();

        pcModel = getPCModel();
        // The product class is read in initialize, so start validates the class that was current
        // then, not one selected later.
        fatherPRC = pcModel.getCurrentProductClass();
        masterCatlet = (PCEditorCATlet)getMasterCATlet();
    }

    /**
     * Start method
     * from Command.java 
     * @see com.lanvebex.catweb.base.catlet.command.Command#start()
     */
    public void start() {
        CommonSupport.showWaitingCursor();

        XNode pRootFatherPRC = fatherPRC.getXNode();
        
        // =======================================
        // Send to the model
        // =======================================
        boolean bRes=pcModel.rulesValidate(pRootFatherPRC);
        if (bRes)
       	{
       	    masterCatlet.updateStatusBar(true,"SBPTValidate","");
       	}
       	
        CommonSupport.hideWaitingCursor();
        stopCmd();
    }


    /**
     * Stop method
     * from Command.java 
     * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
     */
    public void stop() {
    }


}
