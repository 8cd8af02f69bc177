package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.alternatePart.catlet.AlternatePartCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 *  <b> Role:</b>Provides the parts selected in the AlternatePart view
 * to the SendTo command of the AlternatePart Catlet
 *<p>
 */
public class sendToAlternatePartHeader extends SendToEditorCommandHeader{

    /**
     * setMasterCATlet() : Initializes references on CATlet objects.
     * Called by the catlet API.
     */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
    }
    
    /**
     * cleanup()
     * Removes links with Catlet that are no more relevant.
     */
    public void cleanup() {
        super.cleanup();
    }
    
	/**
	* get the Selected documents in the view.
	*/
	public EnovDataSource[] getSelectedDocuments() 
	{
			// ask to AlternatePart CATlet
			partTreeNode[] nodes = ((AlternatePartCATlet)getMasterCATlet()).getAlternatePartView().getSelectedNodes();

        	// An empty selection yields null, never an empty array.
        	if ((nodes == null) || (nodes.length == 0)) {
            	return null;
        	}

        	// Holds one data source per selected node, in the same order as the selection.
        	EnovDataSource[] dataSources = new EnovDataSource[nodes.length];
        
        	for (int i = 0; i < nodes.length; i++) {
        		XNode xnode = ((VpmCorbaNode)nodes[i]).getXNode();
            	// The type passed on is the node's own XNode type, and the second argument is
            	// always null here.
            	dataSources[i] = new EnovDataSource(xnode, null, xnode.Type);
        	}

        	return dataSources;
    	
		}


}
