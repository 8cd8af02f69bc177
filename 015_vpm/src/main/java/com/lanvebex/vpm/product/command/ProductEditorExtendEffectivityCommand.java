package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;

/**
 * Implements the command that extend the effectivity
 * of the selection.
 *
 */
public class ProductEditorExtendEffectivityCommand
	extends ExtendEffectivityCommand
{


	/** Current Cell Tree selection */
	private CellTree []                  currentSelections = null ;

	/** Current Catlet */
	private VpmApplicationCATlet         currentCatlet     = null ;
	
	/** Current Product Context Model of the catlet */
	private ProductContextModel          contextModelOfCatlet = null ;
	
	private ENOVTrace ExtendEffTrace = ENOVTrace.getInstance("ProductEditorExtendEffectivityCommand");
	
 

	/**
	 * Constructor, invoke the superclass constructor
	 * 
	 */
	public ProductEditorExtendEffectivityCommand() {
		super() ;
	}
	
	/**
	 * Method to generate the information about currently selected Nodes
	 * and catlet currently applied on which the command is performed.
	 *
	 */
	public void setPartInfo() {
		
		ExtendEffTrace.printlnIn(" ProductEditorExtendEffectivityCommand.setPartInfo ") ;
		
		// Getting the information about the catlet 
		// on which the command is applied

		currentCatlet     = (VpmApplicationCATlet) getMasterCATlet() ;
		// currentCfgModel, selectedObjects and currentModification are fields of
		// ExtendEffectivityCommand; this method fills all three from the master catlet, which must
		// be a VpmApplicationCATlet.
		currentCfgModel   =  currentCatlet.getConfigModel();
		// The selection is read at call time, so calling this again after the selection changes
		// refreshes selectedObjects.
		currentSelections = currentCatlet.getItemInstanceModel().getCurrentSelection() ;

		// Getting the information about the selected nodes

		selectedObjects = getSelectedXNodes(currentSelections) ;
		
		// Getting the information about the current Product Context 
		// Model of the catlet
		
		contextModelOfCatlet = currentCatlet.getProductContextModel() ;
		currentModification  = contextModelOfCatlet.getCurrentCfgModif() ;
		
		ExtendEffTrace.printlnOut() ;
		
	}
	
	/**
	 * Method returns array of Selected Item Instance objects
	 * which the command will retrieve information about
	 *
	 */
	private XNode [] getSelectedXNodes(CellTree [] links) {
		
		ExtendEffTrace.printlnIn(" ProductEditorExtendEffectivityCommand.getSelectedXNodes ") ;
		
		// A null array throws NullPointerException; an empty one yields an empty result.
		int numberItemInstances = links.length ;
		
		ExtendEffTrace.printlnIn(numberItemInstances+" Item Instances were selected.") ;
		
		XNode item_node [] = new XNode [numberItemInstances] ;
		
		for(int i = 0; i < numberItemInstances; i++) {
			
			ExtendEffTrace.printlnIn("Extracting Item Instance XNode "+(i+1)) ;
			
			// The result keeps the selection order, one XNode per selected cell.
			item_node [i] = links [i].getXNode() ;
			
		}
		
		ExtendEffTrace.printlnOut() ;
		
		return item_node ;
	}


}
