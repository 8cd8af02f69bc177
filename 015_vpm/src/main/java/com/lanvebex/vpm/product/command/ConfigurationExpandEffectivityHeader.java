package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Always valid and enabled: setValidation ignores PRC_CO, so a root class without a configurable
 * object does not disable it.
 */
public class ConfigurationExpandEffectivityHeader extends ConfigHeader
													implements InstanceSelectedEventListener
{

	/* The Instance Selected */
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
	 * Overrides the PRC_CO check in ConfigHeader. Initialisation events routed through
	 * ConfigHeader therefore re-enable it as well.
	 */
	protected void setValidation()
	{
		boolean valid = true;
		setValid(valid);
		setEnabled(valid);
	}	
		
	  /**
     * InstanceSelected
     * Callback for the ItemInstanceModel.
     * 
     * @param evt the instance selected event fired.
     * - This command is always enabled, whatever the selection.
     */
    public void InstanceSelected(InstanceSelectedEvent evt)
    {
    	// Each selection restores valid and enabled, whatever other code set them to.
    	setValidation();
    }
}
