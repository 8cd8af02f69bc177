/*
 * Closes the roots of the currently selected product components. Each selection's node is wrapped
 * in a new one-node XNode with that node's Name and Type, and the array goes to the instance
 * view's functionCloseRoot.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class ClosePCOHeader
    extends PCoMultiSelectionHeader
{
    /**
     * The given name is ignored; the label always comes from the command_dropIS resource string.
     */
    public void setHeaderName(String name)
    {
        super.setHeaderName(VpmLanguage.VPMInstanceEditorRB.getString("command_dropIS"));
    }


    public XNode[] getSelectedXNodes()
    {
        // Each selected component is cast to VpmCorbaNode, and the result keeps the selection's
        // order and length; an empty selection gives an empty array.
        productComponent[] allSelection = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();

        XNode[] myProduct = new XNode[allSelection.length];
        for (int i = 0; i < allSelection.length; i++)
        {
            myProduct[i] = new XNode();
            myProduct[i].Name = ((VpmCorbaNode)allSelection[i]).getNode().Name;
            myProduct[i].Type = ((VpmCorbaNode)allSelection[i]).getNode().Type;
            myProduct[i].Nodes = new Node[1];
            myProduct[i].Nodes[0] = ((VpmCorbaNode)allSelection[i]).getNode();
        }

        return myProduct;
    }


    public void startCommand()
    {
        XNode[] lXNode = getSelectedXNodes();
        instanceClassView myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(
            instanceClassView.class);
        myView.functionCloseRoot(lXNode);
    }
}
