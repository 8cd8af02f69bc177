package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A CmdHeader for a command that creates a new Folder version in document catlet
 */
public class NewFolderDocVersionInDocCATletHeader extends CmdHeader implements DocumentEventListener {

    /**
     * The selected node.
     */
    private DocTreeNode selectedNode;

    /**
     * The event generated when logging in.
     */
    private LogonEvent logon;

    /**
     * Handle a change in the command context.
     *
     * @param commandCatlet the new command context.
     */
    public void setMasterCATlet(ICATlet commandCatlet) {
        // The superclass call comes first so that getMasterCATlet() returns the new catlet used by
        // every cast below.
        super.setMasterCATlet(commandCatlet);
        if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
            ((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);

        DocTreeNode[] selectedNodes = ((DocCATlet) getMasterCATlet()).getDocumentModel() != null ?
            ((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
        if (selectedNodes != null) {
            // Only the first selected node is kept; later selection events replace it.
            selectedNode = selectedNodes[0];
        }

        logon = ((DocCATlet) getMasterCATlet()).getLogonEvent();
        // Initializing the enabled state of the header
        setValidation();
    }


    /**
     * Clean up the header for garbage collection.
     */
    public void cleanup() {
        if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
            ((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);

        logon = null;
    }

    /**
     * Enabled only for a document revision or document file that has a tree parent; every other
     * case ends disabled. Disabling first means an earlier true never carries over.
     */
    private void setValidation() {
        // set the header disabled
        setEnabled(false);
        if (selectedNode != null && selectedNode.getXNode() != null) {
            // get the type of the object
            XNode xNode = selectedNode.getXNode();
            // check if the object is a document revision or a document file
            if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") ||
                    xNode.Type.equals("ENOVIA_VPMDocFile")) {
                // check if the object has parent
                if (((DefaultMutableTreeNode) selectedNode).getParent() != null)
                    setEnabled(true);
                else
                    setEnabled(false);
            }
        }
    }

    /**
     * Start to handle a document event.
     *
     * @param pDocumentEvent the document event that happened.
     */
    public void documentPerformed(DocumentEvent pDocumentEvent) {

        // Type 3 carries a new selection and re-evaluates. Type 4 clears the selection and
        // disables. Type 7 re-evaluates with the current node. Any other type changes nothing.
        switch (pDocumentEvent.getType()) {
            case 3:
                if ((pDocumentEvent.getNodes() != null && pDocumentEvent.getNodes()[0] != null)) {
                    // several nodes selected: the header stays disabled
                    if (pDocumentEvent.getNodes().length > 1) {
                        // With several nodes selected, selectedNode keeps its previous value and
                        // only the enabled flag changes.
                        setEnabled(false);
                        break;
                    }
                    selectedNode = pDocumentEvent.getNodes()[0];
                } else {
                    // A null node list or a null first node clears the selection, so setValidation
                    // disables the header.
                    selectedNode = null;
                }
                setValidation();
                break;
            case 4:
                selectedNode = null;
                setEnabled(false);
                break;
            case 7:
                setValidation();
                break;
        }
    }
}
