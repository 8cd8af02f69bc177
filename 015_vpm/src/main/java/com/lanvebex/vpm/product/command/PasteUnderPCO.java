/*
 * Supplies the paste target XNode and the dialog title for pasting under the last selected product
 * component. Both getXNode and getTitle take that component from the product component model on
 * first use and reuse it afterwards. getXNode fetches the component's XNode from the item instance
 * model and resets its last node to level 0, not expanded.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class PasteUnderPCO extends PasteCommandObject
{
  private final String          TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");
  private ProductComponentModel myModel    = null;

  private VpmCorbaNode          currentPCO = null;

  public void initialize() 
  {
    super.initialize();

    myModel = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel();
  }

  public XNode getXNode()
  {
    XNode currentXNode = null;

    // Cached after the first call, so later selections in the model do not change this command's
    // target.
    if (currentPCO == null) 
      currentPCO = myModel.getLastSelection();

    currentXNode = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getXNode(currentPCO.getNode().UUID, currentPCO.getNode().Type);
    // Only the final path entry is reset.
    currentXNode.Nodes[currentXNode.Nodes.length - 1].Level          = 0;
    currentXNode.Nodes[currentXNode.Nodes.length - 1].ExpandedStatus = expandedType.NOTEXPANDED;
    
    return currentXNode;
  }

  public String getTitle()
  {
    if (currentPCO == null) 
      currentPCO = myModel.getLastSelection();

    return (TITLE + " : " + currentPCO.toString());
  }

  public boolean checkObjectFromManager(){ return true; }
}
