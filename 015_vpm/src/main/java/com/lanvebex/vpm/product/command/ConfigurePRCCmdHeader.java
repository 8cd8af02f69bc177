/*
 * Enables the configure-root-class command only while the current product root class lacks a
 * configurable object. PRC_CO is refreshed from the master on a "Product Initialisation" property
 * change and on a type-1 selection of exactly one type-2 cell, after which setValidation decides.
 * A type-2 selection event clears validity but leaves enablement as it was.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.beans.PropertyChangeEvent;

public class ConfigurePRCCmdHeader extends DefaultCommandHeader
									implements InstanceSelectedEventListener
{
	protected productClass PRC_CO;
	
	
	public void setMasterCATlet(ICATlet masterCATlet){
		super.setMasterCATlet(masterCATlet);
		
		// MASTER ATTRIBUTES INITIALIZATION
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.addPropertyChangeListener(this);
		vpmCatlet.getItemInstanceModel().addInstanceSelectedListener(this);
		
		// Runs before any event, while PRC_CO is still null, so the header starts valid and
		// enabled.
		setValidation();
	}
	

	public void propertyChange(PropertyChangeEvent event)
	{
	   	if (event.getPropertyName() == "Product Initialisation")
	   	{
	   		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
	   		PRC_CO = vpmCatlet.getCurrentProductRootClass();
			setValidation();
	    }
		else
	   		super.propertyChange(event);
	}	
	
	
	public void InstanceSelected(InstanceSelectedEvent evt)
	{
		switch (evt.getType())
		{
			case 1 :
				CellTree[] selections = evt.getCellsSelected();
				// Any other selection on a type-1 event leaves PRC_CO and the state unchanged.
				if (selections != null				&&
					selections.length == 1          &&
					selections[0] != null           &&
					selections[0].getType() == 2)
				{
					//get Current Product  Root Class
					VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
					PRC_CO = vpmCatlet.getCurrentProductRootClass();
					setValidation();
				}
				break;

			case 2 : 
				setValid(false);
				return;
		}
    }
	

	public void cleanup()
	{
		super.cleanup();

		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.removePropertyChangeListener(this);
		vpmCatlet.getItemInstanceModel().removeInstanceSelectedListener(this);
	}
	
	
	// valid only while the product root class has no configurable object yet
	protected void setValidation()
	{
		boolean valid = true;
		// A null root class counts as valid, so only a loaded class that already has a
		// configurable object disables the command.
		if (PRC_CO != null && 
			PRC_CO.getCO() != null)
			valid = false;
		setValid(valid);
		setEnabled(valid);
	}
}
