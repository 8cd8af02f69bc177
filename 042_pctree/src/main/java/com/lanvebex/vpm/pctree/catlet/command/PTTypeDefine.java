/*
 * Shows a dialog for choosing the type specifications of the current product class's product type,
 * then stores or validates the chosen list. initialize caches the current class and its product
 * type. getGUI builds the spec pane once, wraps it in an OK/Validate button panel and registers
 * this command as the panel's listener. actionPerformed reads the pane's spec list on each button
 * event: OK stores it and ends the command, and Validate stores and validates it but keeps the
 * dialog open. cleanup unregisters the listener.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTTypePane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

public class PTTypeDefine extends PCEditorCommand 
                          implements ViewInterface, ActionListener {

    private ButtonsPanel 	mainPanel; //view for Ok and Validate buttons 
    private PTTypePane 		ptView;    //panel for specs selected
    private VpmCorbaNode    PT;        // Product type
    private productClass	PRC;       // Product class
      
    //retrieves the current Product Class and its Product Type
    public void initialize() {
        super.initialize(); 
        
        PRC = getPCModel().getCurrentProductClass();
        // The product type is looked up only when a current product class exists; otherwise PT
        // stays null.
        if (PRC != null){
        PT  = PRC.getPT();
      		}
        this.title = ProductClassLanguage.getWidgetsString("PTTypeDefine.MenuItem");
    }
 

    public void cleanup() {     
    	super.cleanup();
        
    	//remove the listener on the buttons panel
    	if (mainPanel != null) {
    	mainPanel.removeActionListener(this);
    	}
    }

    //create the specs search view
    public Component getGUI() {

    	System.out.println("JANE - getGUI()");
      	// The panel is built only once and then reused, so later calls return the same pane with
      	// its current choices.
      	if (mainPanel == null) {
        
         	Node node = ((VpmCorbaNode)PRC).getNode();
            	             
          	ConfigModel  model = getConfigModel();
 
          	Object selection = this.getPCEditorCATlet().getCurrentSelection();
        
          	// When the editor selection is a product type, the pane also gets the cached product
          	// type's node; otherwise it gets only the class node.
          	if (selection instanceof ProductType) {  
              	ptView   = new PTTypePane(model, node, PT.getNode());    
          	} else {
            	ptView   = new PTTypePane(model, node);
          	}
 
          	mainPanel = new ButtonsPanel(ptView, false, "TYPEDEFINE");            

          	//add a listener to manage user requests              
          	mainPanel.addActionListener(this);
      	} 
        return mainPanel;
    }

    //nothing to do here !
    public void propertyChange(PropertyChangeEvent e) {}

    //performs specs selection, validation, and closes the dialog
    public void actionPerformed(ActionEvent e) {
                
    	Object source = null;
      	ConfigModel model = getConfigModel();

  	    //retrieves the resulting specs list
      	XNode[] specList = ptView.getTypeSpecList();
             
      	// Any action other than OK or Validate skips both branches and reaches stopCmd, which ends
      	// the command without storing the list.
      	if ((ButtonsPanel.isOkAction(e))) {
        
          	model.setPTTypeSpecs(specList);
      	} else if ((ButtonsPanel.isValidateAction(e))) {
         
          	model.setPTTypeSpecs(specList);
          	boolean isOK = false;
         	isOK = model.validatePTSpecs(PRC.getXNode());           

         	if (isOK) {
              
          		PCEditorCATlet masterCATlet = (PCEditorCATlet) getMasterCATlet();
          		masterCATlet.updateStatusBar(true,"SBPTValidate", "");
         	}
         
          	// Returning here keeps the dialog open after validation, so the user can adjust the
          	// specs and try again.
          	return;
       	} 
        stopCmd();
    }
}
