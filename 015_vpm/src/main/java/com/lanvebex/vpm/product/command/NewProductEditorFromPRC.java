/*
 * Opens a product editor on a selected node by turning its type into a ProductEditorEvent:
 * configurable objects, configuration handlers and product specifications are first resolved
 * through the catlet's configuration model, and any other type opens directly on its first node.
 * The event always carries the editor instance name from getNameOfProductEditor, which
 * NewProductEditor implements. After firing, the instance tree is sorted when sort mode is on.
 * valueChanged ties the dialog's OK button to the search selection.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import javax.swing.event.ListSelectionEvent;

public class NewProductEditorFromPRC extends NewFromContext {

    /**
     * Assigned only when sort mode is on.
     */
    protected instanceClassView myView;

    public void cleanup() {
        super.cleanup();
    }

    /**
     * Open a Product Editor with a one node descriptor in input.
     * This method opens the appropriate product editor.
     * @param aselectedXNode XNode on which the Product editor is created
     */
    protected void openPRC_CO_CH_PS(XNode aselectedXNode) {
        String PEType = aselectedXNode.Type;
        Node mynode;
        System.out.println("TypeXNode to OPEN IN PE: " + PEType);
        // Both the descriptor type and its first node must be configurable objects; the model maps
        // that node to its root class node, and the node itself is set as CV. A failure is only
        // printed, so no event fires but sorting still runs.
        if(PEType.equals("ENOVIA_CFGABLE_OBJECT") && aselectedXNode.Nodes[0].Type.equals("ENOVIA_CFGABLE_OBJECT")) {
            try {
                mynode = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel().getPRCFromCV(aselectedXNode.Nodes[0]);
                ProductEditorEvent productEditorEvent = new ProductEditorEvent(this, mynode);
                productEditorEvent.setCV(aselectedXNode.Nodes[0]);
                productEditorEvent.setInstanceName(getNameOfProductEditor());
                fireProductEditorEvent(productEditorEvent);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // getPRCAndCVFromCH returns the root class at index 0 and the CV at index 1; only the
            // handler's name is passed. Failures here are rethrown, skipping the sort.
            if(PEType.equals("ENOVIA_CFHANDLER") && aselectedXNode.Nodes[0].Type.equals("ENOVIA_CFHANDLER")) {
                try {

                    Node[] mynodes = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel().getPRCAndCVFromCH(aselectedXNode.Nodes[0]);
                    ProductEditorEvent productEditorEvent = new ProductEditorEvent(this, mynodes[0]);
                    productEditorEvent.setCV(mynodes[1]);
                    productEditorEvent.setCH(aselectedXNode.Nodes[0].Name);
                    productEditorEvent.setInstanceName(getNameOfProductEditor());
                    fireProductEditorEvent(productEditorEvent);
                } catch(Exception ex) {
                    throw new RuntimeException(ex);
                }
            } else {
                // Unlike the other branches, the specification is taken from Nodes[1]; CV and PS
                // are set only when the model returns more than one node.
                if(PEType.equals("ENOVIA_VPMProductSpecification") && aselectedXNode.Nodes[1].Type.equals("ENOVIA_VPMProductSpecification")) {
                    try {
                        Node[] mynodes = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel().getPRCAndCVFromPS(aselectedXNode.Nodes[1]);
                        ProductEditorEvent productEditorEvent = new ProductEditorEvent(this, mynodes[0]);
                        if(mynodes.length > 1) {
                            productEditorEvent.setCV(mynodes[1]);
                            productEditorEvent.setPS(aselectedXNode.Nodes[1]);
                        }
                        productEditorEvent.setInstanceName(getNameOfProductEditor());
                        fireProductEditorEvent(productEditorEvent);
                    } catch(Exception ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    // Any other type, such as a product root class or a type whose node check
                    // fails, opens on Nodes[0] unchanged.
                    ProductEditorEvent productEditorEvent = new ProductEditorEvent(this, aselectedXNode.Nodes[0]);
                    productEditorEvent.setInstanceName(getNameOfProductEditor());
                    fireProductEditorEvent(productEditorEvent);
                }
            }
        }
        // sort mode
        if(((VpmApplicationCATlet)getMasterCATlet()).getSortView()) {
            // Sorting runs after the event is fired, whichever branch chose the node.
            myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).
                getSubView(instanceClassView.class);
            myView.sortTree(true);

        }
    }


    public void valueChanged(ListSelectionEvent listselectionevent) {
        // With 0 selected items OK is disabled; with 1 or more it is enabled.
        if(super.qryCtrl.getSelection().size() == 0) {
            super.dialog.OKButton.setEnabled(false);
        } else {
            super.dialog.OKButton.setEnabled(true);
        }
    }

}
