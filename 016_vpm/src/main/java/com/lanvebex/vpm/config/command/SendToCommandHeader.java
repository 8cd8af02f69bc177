package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

/**
* This class describes the behavior of the SendTo header command item.
*/
public class SendToCommandHeader extends SendToEditorCommandHeader
{
    private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");

    /**
    * Builds the instance.       
    **/
    public SendToCommandHeader()
    {
        cmdTrace.println("SendToCommandHeader::SendToCommandHeader",10);
	// Unlike the Copy and Detach headers, this one is enabled from construction.
	setEnabled(true);
    }

    /**
    * Sets the masterCATlet .    
    * @param c the master CATlet for this command header.    
    **/ 
    public void setMasterCATlet(ICATlet c)
    {
        super.setMasterCATlet(c);
    }

    /**
    * Creates the toolbar representation of this command item.    
    * @param c a container    
    * @return the toolbar representation of this command item
    **/ 
    public CmdRep createToolbarRep(Container c)
    {
	// This item provides no toolbar representation; the method always returns null.
	return null;
    }

    /**
    * Creates the menu representation of this command item.    
    * @param c a container    
    * @return the menu representation of this command item
    **/ 
    public CmdRep createMenuRep(Container c)
    {
	// This item provides no menu representation; the method always returns null.
	return null;
    }

    /**
    * Called when the item is removed from its parent.     
    **/
    public void cleanup()
    {
	super.cleanup();
    }

    /**
     * Returns a one-element array for the catlet's modification XNode. When none is selected it
     * returns null rather than an empty array, so callers must check for null.
     */
    public EnovDataSource[] getSelectedDocuments()
    {
	cmdTrace.println("Entering SendToCommandHeader::getSelectedDocuments()");

        // The master must be a ConfigCATlet, otherwise this cast throws ClassCastException.
        ConfigCATlet catlet = (ConfigCATlet)getMasterCATlet();  
        EnovDataSource[] selectedDS = null;

        XNode selectedXNode = catlet.getModXNode();

        if (selectedXNode != null)
        {
            selectedDS = new EnovDataSource[1];
            // The document type is taken from the node's own Type field.
            selectedDS[0] = new EnovDataSource(selectedXNode,null,selectedXNode.Type); 
        }

	cmdTrace.println("Leaving SendToCommandHeader::getSelectedDocuments()");
	return selectedDS;
    }
}
