/*
 * Header for opening the product components picked in the product-component model. It starts
 * invalid and becomes valid on the first selection or unselection event from that model. It turns
 * the current selection into an array of nodes, and turns step-by-step mode off for the "pdmview"
 * and "typebview" view switches and on for "treeview". It registers with both the model and the
 * instance view in setMasterCATlet and deregisters from both in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.event.ActionEvent;

public class OpenPCCommandHeader extends OpenObjectCommandHeader implements productComponentEventListener
{

    private VpmCorbaNode currentProductComponent ;
    private instanceClassView myView;

	public void setMasterCATlet (ICATlet aCATlet) 
	{
		super.setMasterCATlet(aCATlet);      
        // Invalid until the model reports a selection change through
        // productComponentActionPerformed.
        setValid(false);
        ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
        // cleanup dereferences myView, so it must only run after this method has set it.
        myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);      
        myView.addActionListener(this);
	}

	public void cleanup() 
	{
		super.cleanup();
		((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
        myView.removeActionListener(this);
	}


        public void actionPerformed(ActionEvent e) {
            // Any other action command is passed on to the superclass handler.
            if (e.getActionCommand().equals("pdmview")||e.getActionCommand().equals("typebview")) {
                setEnableStepByStep(false);
            }
            else if (e.getActionCommand().equals("treeview")) {
                setEnableStepByStep(true);
            }
            else super.actionPerformed(e);

        }

	protected Node[] getSelectedNodes() 
	{
        productComponent[] pc = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
        // The array has one entry per selected component, so an empty selection gives an empty
        // array; each component must be a VpmCorbaNode or the cast throws.
        Node[] selectedNodes = new Node[pc.length];
        for(int i = 0;i<pc.length;i++)
            selectedNodes[i] = ((VpmCorbaNode) pc[i]).getNode();
		return selectedNodes;
	}

     public void productComponentActionPerformed(VpmNodeEvent event) {
        switch (event.getType()) {
        case VpmNodeEvent.NODE_SELECTED :
        case VpmNodeEvent.NODE_UNSELECTED :
            int depth = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length;
            // Both selection and unselection make the header valid, even when the selection is now
            // empty.
            setValid(true);
            break;
        }
    }

	
}

/* OpenPCCommandHeader */
