/*
 * Pastes a link under the product component last selected in the product component view, feeding
 * its target and title to the inherited paste flow. initialize must run first, as it fetches the
 * model and view. getXNode and getTitle resolve the component on first call and keep it; start
 * marks that component affiliated and repaints the view.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class PasteLinkUnderPCO extends PasteCommandObject {

    public int getTypePaste() {
		return 1;
    }

    private final String TITLE=
        VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");

    private ProductComponentModel myModel;
    private productComponentView myView;

    /**
     * Assigned only by getXNode or getTitle on their first call and never refreshed; start casts
     * it, so one of them must have run before.
     */
    private VpmCorbaNode currentPCO=null;

    public void initialize() {
    	super.initialize();
        VpmApplicationCATlet masterVpm = (VpmApplicationCATlet) getMasterCATlet();
		myModel = masterVpm.getProductComponentModel();
		myView  = (productComponentView) masterVpm.getSubView(productComponentView.class);
    }


  	public void start() {

    	super.start();
        ((productComponent)currentPCO).setAffiliated(true);

        // force to redraw the view to synchronize it
        myView.getTopComponent().repaint();
    }

    public XNode getXNode(){
        if (currentPCO==null) {
          currentPCO=myModel.getLastSelection();
        }
        // Rebuilds the XNode from the item instance model by the component node's UUID and Type,
        // then marks its last node as not expanded before returning it.
        XNode currentPCOxNode=((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().getXNode(currentPCO.getNode().UUID,currentPCO.getNode().Type);
        currentPCOxNode.Nodes[currentPCOxNode.Nodes.length-1].ExpandedStatus = expandedType.NOTEXPANDED;
		return currentPCOxNode;
    }
    
    public String getTitle(){
        if (currentPCO==null) {
          currentPCO=myModel.getLastSelection();
        }
        // Example: with the localized title T and a component printing as C, the result is "T :
        // C".
        return new StringBuffer().append(TITLE).append(" : ").append(currentPCO.toString()).toString();
    }
    
    /** if there is no problem returns true. If there is a problem False is returned */
    public boolean checkObjectFromManager(){
		// No checks are made here, so this object reports no problem.
		return true;
    }

}
