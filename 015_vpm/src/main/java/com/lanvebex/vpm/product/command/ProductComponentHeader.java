package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class ProductComponentHeader extends CmdHeader 
implements productComponentEventListener
{
	/** 
	 * Sets the master catlet and listens to the product component events
	 * fired by the product component model of the current Application catlet.
	 */
	public void setMasterCATlet(ICATlet catlet) {
		// The superclass call comes first so that getMasterCATlet below returns this catlet when
		// the listener is registered.
		super.setMasterCATlet(catlet);

		((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().
														addProductComponentEventListener(this);
	}

	/**
	 * Remove All Listener 
	 */
	public void cleanup() {
		((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().
												   removeProductComponentEventListener(this);
	}
	
	/**
	 * Listener for product component event 
	 * @param : event to be listened 
	 */
	public void productComponentActionPerformed(VpmNodeEvent e) {

	    // The event node must be a VpmCorbaNode; any other type throws ClassCastException.
	    VpmCorbaNode eventNode = (VpmCorbaNode)e.getVpmNode();
	    
	    // The component node may be null
	    if (eventNode.getNode() != null) {
	        // Only these two node types enable the command; every other type, and a null node,
	        // disables it.
	        if(eventNode.getNode().Type.equals("ENOVIA_V508GenericComp") ||
	           eventNode.getNode().Type.equals("ENOVIA_VPMProductRootClass")) 
	        {
	            setValid(true);
	        }
	        else
	            setValid(false);
	    }
	    else
	        setValid(false);
	

	}
}
