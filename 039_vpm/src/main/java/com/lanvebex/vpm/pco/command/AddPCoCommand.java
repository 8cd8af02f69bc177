/*
 * Runs the create-product-component dialog in the right-hand area of the master PCoCATlet. start
 * saves the current right component and registers with the product component model. It then builds
 * a CustomizedUEDialogPanel in create mode for the last selected node and shows it. The panel
 * reports back through property changes. A getResult event adds the returned node to the model and
 * may select it. A closeUEDialog event, or a NODE_UNSELECTED event from the model, restores the
 * saved component and fires UNSELECTED. suspend and resume map onto stop and start, and
 * panelexists keeps them paired.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.CustomizedUEDialogPanel;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AddPCoCommand extends Command implements PropertyChangeListener, productComponentEventListener {
	/**
	 * XNode of the last selected product component as of the latest start; the create panel is
	 * built from it.
	 */
	private XNode selectedXNode = null;
	protected CustomizedUEDialogPanel myUEPanel;
	/**
	 * Right component that was showing before the panel went up; stop, the closeUEDialog event and
	 * NODE_UNSELECTED each put it back.
	 */
	private Component mySaveRightComponent;
	/**
	 * Guards start against building a second panel while one is installed; set after installation
	 * and cleared only by stop.
	 */
	public boolean panelexists = false;
	/**
	 * Decides whether a successful creation also selects the new node. It starts true; a null
	 * result marker sets it true, addButtonClicked sets it false, and any other marker leaves it
	 * unchanged.
	 */
	private boolean _isOKButton = true;
	productComponentView m_view;
	
    public void start()
    {

        // The right component is saved even when there is no selection and start returns early.
        // Because resume calls start again, the listener is removed before it is added.
        mySaveRightComponent = ((PCoCATlet) getMasterCATlet())
                .getRightComponent();
        ((PCoCATlet) getMasterCATlet()).getProductComponentModel()
                .removeProductComponentEventListener(this);
        ((PCoCATlet) getMasterCATlet()).getProductComponentModel()
                .addProductComponentEventListener(this);
        productComponent newSelectedProdComp = ((PCoCATlet) getMasterCATlet())
                .getProductComponentModel().getLastSelection();
        // With no last selection nothing is built and panelexists stays false, so a later stop
        // does nothing to the view.
        if(newSelectedProdComp == null)
         return;
        selectedXNode = newSelectedProdComp.getXNode();

        VpmUtilities.dumpXNode(selectedXNode);
        String type[];
        type = new String[1];
        // The create panel is offered this single type.
        type[0] = "ENOVIA_V508GenericComp";
        // If start runs again while a panel is already up, the existing panel is kept even though
        // selectedXNode was just refreshed.
        if (panelexists == false){		
		        myUEPanel = new CustomizedUEDialogPanel(
		                ((PCoCATlet) getMasterCATlet()).getMarkerServer(),
		                getMasterCATlet().getServerHost());
		        // Registered before createModePanel, so getResult and closeUEDialog events from
		        // the panel reach propertyChange.
		        myUEPanel.addPropertyChangeListener(this);
		        myUEPanel.createModePanel(selectedXNode, type, "CATVpmVDACreate");
		        ((PCoCATlet) getMasterCATlet()).setRightComponent(myUEPanel);
		        panelexists = true;
    	}
    }

    public void stop() {
        // The displayed panel is taken down and the saved right component restored, so a resume
        // builds a fresh panel over the right component.
        if (panelexists) {
            myUEPanel.removePropertyChangeListener(this);
            ((PCoCATlet) getMasterCATlet()).removeComponent(myUEPanel);
            ((PCoCATlet) getMasterCATlet()).setRightComponent(mySaveRightComponent);
            myUEPanel.cleanup();
            myUEPanel = null;
        }
        panelexists = false;
    }

    public void suspend() {
    	 // Suspending tears the panel down fully, and resume builds a new one through start.
    	 stop();
    }

    public void resume() {
        start();
    }

    public boolean isDeletable() {
        return false;
    }

    public void initialize()
    {

    }

    public void cleanup()
    {
        // remove the listener registered for this command
        ((PCoCATlet) getMasterCATlet()).getProductComponentModel()
                .removeProductComponentEventListener(this);
        // myUEPanel is null after stop, so a cleanup that follows a stop only drops the model
        // listener.
        if (myUEPanel != null)
        {
            myUEPanel.removePropertyChangeListener(this);
            myUEPanel.cleanup();
        }
    }

    public AddPCoCommand()
    {
    }

    public void propertyChange(PropertyChangeEvent event)
    {
    	
        System.out.println("\t ==> AddPCoCommand / propertyChange = " + event.getPropertyName());
        
        if (event.getPropertyName().equals("getResult"))
        {
            // The old value carries the button marker and the new value carries the created XNode.
            String bB = (String)event.getOldValue();
            if(bB == null){
            	_isOKButton = true;
            }
            else {
	            if(bB.equals("addButtonClicked")){
	            	_isOKButton = false;
	            }
            }
            XNode newNode = (XNode) event.getNewValue();

            // A null node means nothing was created, and the marker is still recorded.
            if (newNode != null)
            {
                VpmUtilities.dumpXNode(newNode);
                // Create the productcomponent object and add it to the tree

                productComponent newSelectedProdComp = ((PCoCATlet) getMasterCATlet())
                        .getProductComponentModel().addPRCo(
                                newNode.Nodes[0]);

                // Only the first entry of the returned node's Nodes array is added to the model; a
                // null return from addPRCo counts as failure.
                if (newSelectedProdComp != null)
                {

                    // Display the creation in the status bar
                    ((PCoCATlet) getMasterCATlet())
                            .displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("SBCreation")
                                    + " " + VpmLanguage.VPMProductComponentRB.getString("SBSuccess"));
                    
                   // Example: after an addButtonClicked result only the success message appears
                   // and the selection stays; after an OK result the new component is flagged as a
                   // new add and selected in the view.
                   if(_isOKButton){
                   		((PCoCATlet) getMasterCATlet()).setFlagforNewAdd();
		                m_view = ((PCoCATlet) getMasterCATlet()).getProductComponentView();
		
		                m_view.select(newSelectedProdComp);
		                
                   }
                } else{
                	// On failure the panel is told not to close, and the failure message is shown
                	// instead.
                	myUEPanel.blockClose();
                	((PCoCATlet) getMasterCATlet())
                    .displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("SBCreation")
                            + " " + VpmLanguage.VPMProductComponentRB.getString("SBFailed"));                	
                }
                // null check ends
            }// newNode check ends
        }
        else if (event.getPropertyName().equals("closeUEDialog"))
        {
            ((PCoCATlet) getMasterCATlet()).removeComponent(myUEPanel);
            ((PCoCATlet) getMasterCATlet()).setRightComponent(mySaveRightComponent);
            // Restores the view and ends the command without removing the panel's listener or
            // calling its cleanup; stop and cleanup do that.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void productComponentActionPerformed(VpmNodeEvent event)
    {
        switch(event.getType())
        {
            // NODE_UNSELECTED restores the saved right component and ends the command, as closing
            // the dialog does. Other types are ignored.
            case VpmNodeEvent.NODE_UNSELECTED:
                ((PCoCATlet) getMasterCATlet()).setRightComponent(mySaveRightComponent);
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                break;
        }
    }

}
