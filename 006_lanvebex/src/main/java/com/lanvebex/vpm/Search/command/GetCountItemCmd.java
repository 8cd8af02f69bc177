/*
 * Counts the items of the search filter catlet. The command listens to its catlet's query model
 * for property changes from setMasterCATlet until cleanup. start asks the catlet for the item
 * count. A "Count Over" change, whether raised by start or sent by the model, fires an UNSELECTED
 * event that releases the command.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GetCountItemCmd extends Command implements PropertyChangeListener {

    /**
     * The listener is added after the super call so that getMasterCATlet returns the new catlet;
     * cleanup removes it.
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		((VPMQueryModel)getMasterCATlet().getModel()).addPropertyChangeListener(this);
	}

	public void initialize() {
		
	}

	public void start() {
		
		SearchFilterCATlet catlet =(SearchFilterCATlet)getMasterCATlet(); 
		boolean hasAdvInstance = catlet.getAdvInstance()!=null;
		catlet.getNumberItems();
	
		// Without an advanced instance, the command stays selected until the model itself reports
		// "Count Over".
		if (hasAdvInstance)
		{
		PropertyChangeEvent pce =new PropertyChangeEvent 
									(this,"Count Over",
									new Boolean(true),
									new Boolean(false));
		propertyChange(pce);
		}
		
	}

	public void stop() {
	
	}

	public void cleanup() {
	       ((VPMQueryModel)getMasterCATlet().getModel()).removePropertyChangeListener(this);
	}

	public void suspend() {
		

	}

	public void resume() {
		
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Any other property name is ignored.
		if (evt.getPropertyName().equals("Count Over")) {
		  fireCommandEvent(new CommandEvent(this, this , CommandEvent.UNSELECTED));
		}

	}


}
