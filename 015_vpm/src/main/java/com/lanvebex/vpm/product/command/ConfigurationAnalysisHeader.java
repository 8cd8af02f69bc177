/*
 * Adds a check of the cells selected in the item instance view to ConfigHeader's root-class
 * gating. setMasterCATlet registers for instance selection after the parent has registered for
 * property changes, and cleanup removes that listener after the parent's own cleanup. On each
 * selection the cells are scanned in order. The first cell of a disabling type turns the header
 * off and stops the scan. Accepted types on an event of type 1 keep it on only when PRC_CO is set
 * and either checkLock passes on the first cell or the cell is of type 3 or 4.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class ConfigurationAnalysisHeader extends ConfigHeader
								implements InstanceSelectedEventListener
{

	private Node IISelected;

	public void setMasterCATlet(ICATlet masterCATlet)
	{
		// MASTER ATTRIBUTES INITIALIZATION
		super.setMasterCATlet(masterCATlet);
	
		// I/O FAMILY CONNECTION
		// --------
		// Installing Listeners
		// --------
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.getItemInstanceModel().addInstanceSelectedListener(this);
	}
	
	public void cleanup()
	{						 
		super.cleanup();
		
		// I/O FAMILY CONNECTION
		// --------
		// Removing Listeners
		// --------
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.getItemInstanceModel().removeInstanceSelectedListener(this);
	}
	
	
    /**
     * InstanceSelected
     * Callback for the ItemInstanceModel.
     * 
     * @param evt the instance selected event fired.
     */
    public void InstanceSelected(InstanceSelectedEvent evt)
    {
    	CellTree[] selections = evt.getCellsSelected();
    	// An empty or null selection returns without touching the state, so the previous validity
    	// remains.
    	if (selections == null || selections.length <= 0)
    		return;
    	if (evt.getCellsSelected() == null ||
    	    evt.getCellsSelected()[0] == null)
    		return;
    	
    	int i =  1;
    	// Cells of other types, and accepted types on events other than type 1, change nothing, so
    	// the state after the loop is whatever the last matching cell set.
    	for (i=0; i<selections.length;i++)
    	{
	       	// cell types the command may apply to
	       	if (2 == selections[i].getType() ||
	       		3 == selections[i].getType() || 
	       	    4 == selections[i].getType())
	    	{
	  			boolean valid = true;
	            if (evt.getType() == 1)
	        	{
	            	// The lock checks always look at the first selected cell, whatever i is. With
	            	// cells of types 2 then 1, the first can turn the header on and the second
	            	// then turns it off.
	            	if ((PRC_CO != null &&
	            			(checkLock(selections[0], 1, 2) ||
	                         checkLock(selections[0], 0, 1))))
	            	{
	      				setValid(valid);
	            		setEnabled(valid);
	            	}
	            	else if (PRC_CO != null &&
	        			    (selections[i].getType() == 4 ||
	            		     selections[i].getType() == 3))
	            	{
	      				setValid(valid);
	            		setEnabled(valid);
	            	}
	            	else
	            	{
	                	valid = false;
	      				setValid(valid);
	            		setEnabled(valid);
	            		return;
	            	}
	            }
	    	}
	    	// cell types that disable the command
	    	else if (12   == selections[i].getType() ||
	    			 1    == selections[i].getType() ||	
	    	   	     7    == selections[i].getType() ||	
	    	   		 9    == selections[i].getType() ||	
	    	   		 13   == selections[i].getType() ||	
	    	   		 CollapseNode.COLLAPSE_TYPE == selections[i].getType())	
	    	{
	    		boolean valid = false;
	    		setValid(valid);
	    		setEnabled(valid);
	    		return;
	    	}
    	}
    }
}
