/*
 * Opens an editor on the product class editor's current selection when the user double-clicks in
 * its view. setMasterCATlet registers this header as a double-click listener on the master's
 * productClassView, and cleanup removes it before the inherited cleanup. getSelectedDocuments
 * turns the selection into at most one data source for the inherited send-to-editor handling.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Class that gives the header for the command to open an editor from the PCeditor 
 */
public class OpenFromPCEditorCmdHeader extends SendToEditorCommandHeader {

	public OpenFromPCEditorCmdHeader() {
	}
	
	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(ICATlet)
	 */
	public void setMasterCATlet(ICATlet master) {
		super.setMasterCATlet(master);
		        
        // The master's view must be a productClassView, or this cast throws ClassCastException.
        productClassView l_view = (productClassView) getMasterCATlet().getView();
        l_view.addDblClickListener(this);
    }
    
    /**
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
     */
    public void cleanup() {
    	productClassView l_view = (productClassView) getMasterCATlet().getView();
        l_view.removeDblClickListener(this);
        super.cleanup();
    }
    
    /**
     * Needed by the interface
     * Used to find the right editor to open
     * @return the list of selected PC
     */
    public EnovDataSource[] getSelectedDocuments() {

        VpmCorbaNode vpmCorbaNode = ((PCEditorCATlet) getMasterCATlet()).getCurrentSelection();            

        // Returns an empty array, never null, when nothing is selected or the selection has no
        // XNode.
        if (vpmCorbaNode == null) {
            return ( new EnovDataSource[0] );
        }
        
        XNode node = vpmCorbaNode.getXNode();
        if (node == null) {
            return ( new EnovDataSource[0] );
        }
 
        // Prints the node type to standard output on every lookup that finds an XNode.
        System.out.println("The XNode associated with the selection has type: " + node.Type + ".");

        EnovDataSource tmpVpmCRXNodeDataSource[] = new EnovDataSource[1];
        tmpVpmCRXNodeDataSource[0] = new EnovDataSource(node,null,node.Type);
        return tmpVpmCRXNodeDataSource;
    }
}
