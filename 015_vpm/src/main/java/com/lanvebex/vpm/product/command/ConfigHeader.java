/*
 * Keeps a command header valid and enabled only while the application's current product root class
 * has a configurable object (getCO() non-null). Once the master is set, the header listens for
 * property changes on it. On either initialisation event it reloads PRC_CO, then leaves the on/off
 * decision to setValidation, which subclasses override.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.beans.PropertyChangeEvent;

public class ConfigHeader extends DefaultCommandHeader
{
	// MASTER ATTRIBUTES
	protected productClass PRC_CO;

	
	public void setMasterCATlet(ICATlet masterCATlet){
		
		super.setMasterCATlet(masterCATlet);
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.addPropertyChangeListener(this);
		setValidation();
	}
	
	
	public void propertyChange(PropertyChangeEvent event)
	{
	   	if (event.getPropertyName() == "Product Initialisation" ||
	   		"Product Filter Initialisation".equals(event.getPropertyName()))
	   	{
	   		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
	   		PRC_CO = vpmCatlet.getCurrentProductRootClass();
			if (PRC_CO.getCO() == null)
				PRC_CO = null;
			setValidation();
		}
		else
			super.propertyChange(event);
	}
	
	
	public void cleanup()
	{
		super.cleanup();
		
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.removePropertyChangeListener(this);
	}
	
	
	protected void setValidation()
	{
		setValid(PRC_CO != null);
		setEnabled(PRC_CO != null);
	}

}
