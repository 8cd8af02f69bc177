/*
 * Keeps the set-current-action command enabled only while the master CATlet's current part
 * reference exists and has a CV. The header starts disabled. It listens for property changes on
 * the master from setMasterCATlet until cleanup. propertyChange recomputes the state only for
 * "currentPartRefChanged" and ignores every other property.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Enabled when the current part reference has a CV.
 */
public class SetCurrentActionHeader extends CmdHeader implements PropertyChangeListener {
        
	/**
		Constructor. 
		Initialise enable modes.
	*/
	public SetCurrentActionHeader() {
		super();
		// Stays disabled until the first "currentPartRefChanged" event reports a part reference
		// with a CV.
		setEnabled(false);
		partEditorModel.partEditorTrace.println("####SetCurrentActionHeader::SetCurrentActionHeader()");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.ICATletChild#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(ICATlet catlet) {
		// Runs before registration, because registration reads the master back through
		// getMasterCATlet.
		super.setMasterCATlet(catlet);
		partEditorModel.partEditorTrace.println("####SetCurrentActionHeader::setMasterCATlet()");
		((partEditorCATlet)getMasterCATlet()).addPropertyChangeListener(this);	
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() {
		super.cleanup();
		((partEditorCATlet)getMasterCATlet()).removePropertyChangeListener(this);
	}	

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		partEditorModel.partEditorTrace.println("####SetCurrentActionHeader::propertyChange()");
		if (evt.getPropertyName().equals("currentPartRefChanged")) {
			partEditorModel.partEditorTrace.println("####SetCurrentActionHeader::propertyChange() :-> currentPartRefChanged");
			partTreeNode currPartRef = ((partEditorCATlet)getMasterCATlet()).getCurrentPartReference();
			// The null check comes first so getCV is never called on a missing part reference. For
			// example, clearing the current reference disables the command.
			if ( (currPartRef!=null) && currPartRef.getCV() != null) {
				setEnabled(true);
			}
			else {
				setEnabled(false);
			}
		}
	}
}
