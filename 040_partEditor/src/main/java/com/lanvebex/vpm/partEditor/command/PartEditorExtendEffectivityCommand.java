package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.ExtendEffectivityCommand;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class PartEditorExtendEffectivityCommand extends ExtendEffectivityCommand {


	private partTreeNode[] currentSelections = null ;
	private partEditorCATlet currentCatlet = null ;
	private ENOVTrace ExtendEffTrace = ENOVTrace.getInstance ("PartEditorExtendEffectivityCommand") ;
	
/**
 * Gets part information from the catlet and selections. 
 */
public void setPartInfo()  {
  ExtendEffTrace.printlnIn(" PartEditorExtendEffectivityCommand.setPartInfo ") ;
    
  //Get the current catlet
  currentCatlet = (partEditorCATlet)this.getMasterCATlet();
	
  // Get the configurator model from the catlet
  super.currentCfgModel = currentCatlet.GetConfigModel();

  // Get the selected nodes		
  currentSelections = currentCatlet.getTreeSubModel().getSelectedNodes();		

  //Convert the first selected partTreeNode to an XNode
  super.selectedObjects = getSelectedXNodes(currentSelections);
		
  //Get the current mod from the catlet
  super.currentModification = currentCatlet.getCurrentPartReference().getCurrentMod();
  ExtendEffTrace.printlnOut() ;
}



/**
 * Gets part information from the current selections
 * 
 * @return 		The XNode of the first selection in a one-element array
 */
private XNode[] getSelectedXNodes(partTreeNode[] nodes){
  ExtendEffTrace.printlnIn(" PartEditorExtendEffectivityCommand.getSelectedXNodes ") ;
  XNode[] noXNodes = new XNode[1];
	
  noXNodes[0] = ((VpmCorbaNode)nodes[0]).getXNode();
	
  ExtendEffTrace.printlnOut() ;
  return noXNodes;
}

}
