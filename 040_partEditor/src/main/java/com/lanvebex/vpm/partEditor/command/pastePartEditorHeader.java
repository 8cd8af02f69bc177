/*
 * Keeps the paste command enabled only when the VPM clipboard holds XNode data of a part version
 * or part instance and the part tree has at most one selected node. The state is computed once at
 * construction and again whenever the clipboard reports a "VPMUsualDesktop" property change. The
 * clipboard listener is added when the master CATlet is set and removed in cleanup, so cleanup
 * must run to detach this header from the shared clipboard.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Maintains the CmdHeader state for handling enabled states for a paste command.
 * A paste command handler for the Part Editor.
 * @see com.lanvebex.vpm.partEditor.partEditorCATlet
 */
public class pastePartEditorHeader extends CmdHeader implements PropertyChangeListener {
	    
    public pastePartEditorHeader() {
    	   partEditorModel.partEditorTrace.println("pastePartEditorHeader::pastePartEditorHeader()");
     	   // Sets the initial valid state from the clipboard contents present at construction.
     	   checkClipBoard();
    }

    public void setMasterCATlet(ICATlet master) {
    	   super.setMasterCATlet(master);
    	   partEditorModel.partEditorTrace.println("pastePartEditorHeader::setMasterCATlet()");

    	   // Registered here, once the master is known, because checkClipBoard casts the master to
    	   // partEditorCATlet to read the tree selection.
    	   VPMClipboard.clipboard.addPropertyChangeListener(this);
    }
	    
    public void cleanup() {
        VPMClipboard.clipboard.removePropertyChangeListener(this);
        super.cleanup();
    }

    public void propertyChange(PropertyChangeEvent e) {
        if(e.getPropertyName().equals("VPMUsualDesktop")) {
            checkClipBoard();
        } else {
            // Other property names go to the base header's own handling.
            super.propertyChange(e);
        }
    }

    private void checkClipBoard() {
        Transferable tr = VPMClipboard.clipboard.getContents(this);
        // An empty clipboard disables the command; content in another flavor leaves the current
        // state unchanged.
        if(tr != null ) {
                if(tr.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
                    XNodeFlavor data = null;
                    try {
                        data = (XNodeFlavor) tr.getTransferData(VPMDatasFlavor.XnodeFlavor);
    	                String type = data.getType();
    	                // Any other XNode type disables the command.
    	                if (!type.equals("ENOVIA_VPMPartVersion") && !type.equals("VPMBOPartInstance"))
                            setValid(false);
    	                else {
    		                   partTreeSubModel treeSubModel = ((partEditorCATlet)getMasterCATlet()).getTreeSubModel();
    		                   // The selection is read from the master's tree sub-model each time
    		                   // the clipboard changes.
    		                   partTreeNode[] nodes = treeSubModel.getSelectedNodes();
    		                   // Disabled on multiple selection
    		                   if (nodes.length > 1)
    		                       setValid(false);
    		                   else
    			                      setValid(true);
    	                }
                    } catch(Exception e) {
                        // A failed read or cast is only printed and leaves the valid state as it
                        // was.
                        e.printStackTrace();
                    }
                }
        }
        else
            setValid(false);
    }
    
}
