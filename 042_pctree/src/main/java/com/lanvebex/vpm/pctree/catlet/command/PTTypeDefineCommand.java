/*
 * Supplies the type-definition variant of the product type spec management command. It provides
 * localized titles, a spec pane fed by a type-definition retrieval strategy, and the hooks that
 * store, validate and tag the chosen specs. Storing and validation each go through a newly created
 * ConfigModel, and validation uses the prcXNode held by the superclass.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.config.objects.TypeDefSpecRetrievalStrategy;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.command.view.PTSpecsPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class PTTypeDefineCommand extends PTSpecMgmtCommand {
	
    public String getTitle() {
    	
        return ProductClassLanguage.getWidgetsString("SearchSortCommand.MenuItem");
    }
    
    public String getSearchDialogTitle() {
    	
    	return ProductClassLanguage.getWidgetsString("SSTitleDT");
    }

    public String getSelectionDialogTitle() {
    	
    	return ProductClassLanguage.getWidgetsString("DefineTypeSpecifications");
    }
    
    //create the View listing the Product Type Specifications
    public PTSpecsPane createSpecsPane(ConfigModel  model, Node node, VpmCorbaNode prc, XNode xNode) {	
    	
        Object      selection = null;
    	PTSpecsPane ptView    = null;
        
        //the SpecRetrievalStrategy gives the PTSpecsPane the list of Specs it 
        // will display
        TypeDefSpecRetrievalStrategy specRetrievalStrategy = new TypeDefSpecRetrievalStrategy();
        
        selection  = this.getPCEditorCATlet().getCurrentSelection();
                
        // With a product type selected, the pane also receives the node of the prc argument,
        // alongside the class node and xNode.
        if (selection instanceof ProductType) {  
             ptView   = new PTSpecsPane(model, node, prc.getNode(), xNode, specRetrievalStrategy);    
        } else {
            ptView   = new PTSpecsPane(model, node, xNode, specRetrievalStrategy);
        }

        // The strategy is passed to both constructors and is also set again explicitly here.
        ptView.setSpecRetrievalStrategy(specRetrievalStrategy);
        
        return ptView;		
    }
    
    //assigns the resulting list of Product Type specs
    public void setChosenSpecs(XNode[] specList) {
    	
    	new ConfigModel().setPTTypeSpecs(specList);
    }
        
    //validates the current Product Type specification
    public boolean validateSpecs(XNode xNode) {
    	
        // The xNode parameter is not read; validation runs on the class node held by the
        // superclass.
        return new ConfigModel().validatePTSpecs(super.prcXNode);
    }
    
    //validation is allowed only when no search field holds a value other than "", "%" or "*"
    public boolean allowValidation(XNode searchFilter) {
    	
    	// Only the first node of the filter is inspected. Its type, id, description and alias
    	// fields are read with the surrounding spaces trimmed.
    	String[] kernelFields     = new String[4];
    		
		kernelFields[0]     = AppliUtilities.getStringValue(searchFilter.Nodes[0], "CAT_TYPE").trim();
		kernelFields[1]     = AppliUtilities.getStringValue(searchFilter.Nodes[0], "CAT_ID").trim();
		kernelFields[2]     = AppliUtilities.getStringValue(searchFilter.Nodes[0], "Description").trim();
		kernelFields[3]     = AppliUtilities.getStringValue(searchFilter.Nodes[0], "Spec_Alias").trim();
		
		boolean otherThanDefaultValue = false;
		
		// The loop stops at the first field that holds real text. Example: type "%", id "*",
		// description "" and alias "  " all count as default and allow validation, while an id of
		// "A1" blocks it.
		for (int i=0; (i<=kernelFields.length-1) && (!otherThanDefaultValue);i++) {
		   
			System.out.println("JANE - searchFilter[" + i + "] = " + kernelFields[i]);
			if (!kernelFields[i].equals("") && !kernelFields[i].equals("%") && !kernelFields[i].equals("*"))
		         otherThanDefaultValue = true;
		}
		
	    return !otherThanDefaultValue;
    	
    }
    
    //sets the chosen specifications in the model as well as their type definition attributes
    public void setAttrOnSelectedSpecs(XNode[] specs) {
    	
    	// Each selected spec is first tagged with TypeDefined set to true by the inherited helper,
    	// and then the whole list is stored as the type specs.
    	super.setAttrOnSelectedSpecs(specs, "TypeDefined", "true");
    	
    	new ConfigModel().setPTTypeSpecs(specs);
    }
    
}
