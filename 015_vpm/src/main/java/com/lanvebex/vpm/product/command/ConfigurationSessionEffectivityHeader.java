/*
 * Enables the session effectivity command from the application's current root class and tracks its
 * validity from instance selection and view-switch events. It registers for both instance-selected
 * and instance events after the parent has wired its property listener, and unregisters both in
 * cleanup. Validity and enablement are set separately: setValidation always clears validity and
 * only ever turns enablement on.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class ConfigurationSessionEffectivityHeader extends ConfigHeader
												implements InstanceEventListener,
														   InstanceSelectedEventListener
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
		vpmCatlet.getItemInstanceModel().addInstanceListener(this);
	}
	
	public void cleanup()
	{						 
		super.cleanup();

		// --------
		// removing Listeners
		// --------
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.getItemInstanceModel().removeInstanceSelectedListener(this);
		vpmCatlet.getItemInstanceModel().removeInstanceListener(this);
	}
	
	
	protected void setValidation()
	{
		// Validity starts false on every call, and only a SHOW_TREE_VIEW instance event sets it
		// true, so a later selection that reaches setValidation clears it again.
		setValid(false);
		
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
 		// This local reads the root class afresh and hides the inherited field, so the parent's
 		// cached PRC_CO is not consulted here.
 		productClass PRC_CO = vpmCatlet.getCurrentProductRootClass();
		if (PRC_CO != null && PRC_CO.getCO() != null)
            setEnabled(true);	
	}
	
	
    public void InstanceSelected(InstanceSelectedEvent evt)
    {
    	VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
    	int prodViewType = vpmCatlet.getTreeRepresentation();
    	// tree representation 3 disables the command
    	if (prodViewType == 3)
    		setValid(false);
    	else
        	setValidation();
    }
	
	public void InstancePerformed(InstanceEvent event)
	{
		switch (event.getType())
		{
			case InstanceEvent.SHOW_TREE_VIEW: setValid(true); break;
			case InstanceEvent.SHOW_PDM_VIEW: setValid(false); break;
		}
	}
}
