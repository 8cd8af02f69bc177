/*
 * Makes the config matrix command valid only while the current product root class exists and is
 * configured. setMasterCATlet subscribes the header to both instance events and selection events
 * of the item instance model, and each event recomputes validity. The PDM view event is the
 * exception: it always invalidates. This header requires the item instance model to be non-null in
 * both setMasterCATlet and cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowConfigMatrixCommandHeader extends CmdHeader implements ActionListener, InstanceEventListener, InstanceSelectedEventListener
{
    private instanceClassView myView;
	public ShowConfigMatrixCommandHeader()
	{
		// Enabled from construction; validity is set separately by the events below.
		setEnabled(true);
	}
	public void setMasterCATlet(ICATlet myCATlet)
	{
		super.setMasterCATlet(myCATlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
	}
	/**
	 * Both model listeners are removed and the view reference is dropped before the superclass
	 * cleanup.
	 */
	public void cleanup()
	{
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		myView = null;
		super.cleanup();
	}
	public void startCommand() 
	{
		super.startCommand();
	}
	public void actionPerformed(ActionEvent ev)
	{
		super.actionPerformed(ev);
	}
	public void InstanceSelected(InstanceSelectedEvent event)
	{
		// Both selected and unselected events recompute validity from the product root class
		// alone.
		setValid(isPRCConfigured());
	}
	/***************************************************************************/
	/* INTERFACE InstanceEventListener                                         */
	/***************************************************************************/
	public void InstancePerformed (InstanceEvent event)
	{
		switch(event.getType())
		{
    		// These four view events, like the tree view event below, recompute validity from the
    		// root's configuration.
    		case InstanceEvent.SHOW_IDENTITYCARD_VIEW:
    		case InstanceEvent.SHOW_SHEET_VIEW:
    		case InstanceEvent.SHOW_NONE_VIEW:
    		case InstanceEvent.SHOW_CONFIG_MATRIX:
				setValid(isPRCConfigured());
				break;
    		case InstanceEvent.SHOW_TREE_VIEW:
				setValid(isPRCConfigured());
    			break;
    		case InstanceEvent.SHOW_PDM_VIEW:
    			// The PDM view always invalidates the command, even when the root is configured.
    			setValid(false);
    			break;
    		default:
    			// Other event types leave validity unchanged.
    			break;
		}
	}
	private boolean isPRCConfigured()
	{
        productClass cellPrcRoot = ((VpmApplicationCATlet) getMasterCATlet()).getCurrentProductRootClass();
        
        // A null root gives false; a root whose isConfigured returns true gives true.
        if(cellPrcRoot != null)
        {
            if(cellPrcRoot.isConfigured()) return true;
        }
        return false;
    }
}
