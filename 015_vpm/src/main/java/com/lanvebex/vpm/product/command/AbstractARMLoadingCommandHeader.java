package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

import java.awt.Container;

/**
 * The header is enabled only while the selection holds no null cell and no cell of type 7771; its
 * context menu also depends on FTA_ARM_Capability.
 */
public abstract class AbstractARMLoadingCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

	/**
	 * Constructor for AbstractARMLoadingCommandHeader; the header starts out invalid.
	 */
	public AbstractARMLoadingCommandHeader() {
		((CmdHeader) this).setValid(false);
	}

	/**
	 * Sets the MasterCATlet for this CommandHeader.
	 * @param tlet the CATlet on which this CommandHeader is active
	 */
	public void setMasterCATlet(ICATlet tlet) {
		// super runs first so getMasterCATlet returns tlet below; if there is no item instance
		// model at this point, no listener is added.
		super.setMasterCATlet(tlet);
		//listen to instance selection changes
		if (((VpmApplicationCATlet) ((CmdHeader) this).getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet) ((CmdHeader) this).getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	}
    /**
     * Cleans up by removing this CommandHeader as instance selection listener.
     */
    public void cleanup() {
        //clean up listeners
        if (((VpmApplicationCATlet) ((CmdHeader) this).getMasterCATlet()).getItemInstanceModel() != null)
        ((VpmApplicationCATlet) ((CmdHeader) this).getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        // Parent cleanup runs only after the listener is removed.
        super.cleanup();		
	}	

	/**
     * implement the instanceSelectedListener interface.
     * listen to instance model's selection changes, 
     * showing the menu item according to the cell selected
     */

	public void InstanceSelected(InstanceSelectedEvent evt) {
    	// Type 1 rechecks the selection, type 2 disables the header, and other types leave it
    	// unchanged.
    	switch(evt.getType()) {
    		// Selected
    		case 1:
    	        boolean isValid = true;
    	        CellTree []selectedCells = evt.getCellsSelected();
    	        if (selectedCells==null) isValid=false;
    	        else {
    	            //loop thru selected cells
    	            for (int i = 0; i < selectedCells.length; i++) {
    	                // The loop doesn't stop at the first bad cell, and an empty selection
    	                // array leaves the header enabled.
    	                if (selectedCells[i]==null)	isValid=false;
    	                else {
    				        //  Cells of type 7771 disable the command
    				        if (selectedCells[i].getType() == CollapseNode.COLLAPSE_TYPE) {
    				            isValid=false;
    				        }
    	                }
    	            }
    	        }
    			((CmdHeader) this).setValid(isValid);
				break;
			// Deselect the header
    		case 2:
    			((CmdHeader) this).setValid(false);
    			break;
			default:
				break;
		}
	}
	
	/**
	 * Only offers the context menu when the FTA_ARM_Capability parameter is TRUE.
	 */
	public CmdRep createCtxMenuRep(Container parent) {
	    // A missing parameter hides the menu; the match ignores case, so "true" also enables it.
	    String capabilityModeStr = CommonSupport.getParameter("FTA_ARM_Capability");
	    if (   capabilityModeStr != null
	        && capabilityModeStr.equalsIgnoreCase("TRUE")
	       ) {
		    return super.createCtxMenuRep(parent);
	    }
	    else {
	        return null;
	    }
	}
	
}
