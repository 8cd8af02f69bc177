/*
 * Enables the operations command header only while the part editor's current part reference has a
 * CV. The header starts disabled and listens to the master catlet's property changes once
 * setMasterCATlet runs. It stops listening in cleanup.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.beans.PropertyChangeEvent;

public class PartEditorOperationsHeader extends CmdHeader
{
	protected partEditorModel partModel = null;

    public PartEditorOperationsHeader()
    {
    	super();
        setEnabled(false);
        partEditorModel.partEditorTrace.println("####PartEditorOperationsHeader::PartEditorOperationsHeader()");
    }//PartEditorOperationsHeader

    public void setMasterCATlet(ICATlet icatlet)
    {
    	super.setMasterCATlet(icatlet);
        partEditorModel.partEditorTrace.println("####PartEditorOperationsHeader::setMasterCATlet()");
        ((partEditorCATlet)getMasterCATlet()).addPropertyChangeListener(this);
    }//setMasterCatlet

    public void cleanup()
    {
    	super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).removePropertyChangeListener(this);
    }//cleanup

    /**
     * Only "currentPartRefChanged" is handled; other property names leave the enabled state
     * unchanged.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        if (propertychangeevent.getPropertyName().equals("currentPartRefChanged"))
        {
            partEditorModel.partEditorTrace.println("####PartEditorOperationsHeader::propertyChange() :-> currentPartRefChanged");
            
            partTreeNode currentRef = ((partEditorCATlet) getMasterCATlet()).getCurrentPartReference();
            // A null reference, or one whose getCV returns null, disables the header. For example,
            // switching to a reference without a CV turns the command off until a later change
            // brings one that has a CV.
            if(currentRef != null && currentRef.getCV() != null)
            {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }
    }//propertyChange
}
