package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * <b>SearchStringInCmdHeader</b> Allows to search a string in col.
 * <p>
 */
public class SearchStringInCmdHeader extends CmdHeader {

	/**
	 * Constructor
	 */
	public SearchStringInCmdHeader() {
		super();		
		// Disabled until the model reports results.
		setEnabled(false);
	}

	/**
	 * The command is bound to the catlet and the catlet model is observed.
	 * @param catlet
	 */
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		((VPMQueryModel)getMasterCATlet().getModel()).addPropertyChangeListener(this);
	}

	public void cleanup(){
		super.cleanup();
		((VPMQueryModel)getMasterCATlet().getModel()).removePropertyChangeListener(this);
	}


	public void propertyChange (PropertyChangeEvent evt) {

		// The new value must be a Vector of results; null or an empty vector disables the search.
		if (evt.getPropertyName().equals("XNodeResults")) {
			Vector vector = (Vector) evt.getNewValue();
			if (vector != null && vector.size()>0) {
				setEnabled(true);
			}else
				setEnabled(false);
		}else {
			// Other properties are handled by the base header.
			super.propertyChange(evt);
		}
	}  
}
