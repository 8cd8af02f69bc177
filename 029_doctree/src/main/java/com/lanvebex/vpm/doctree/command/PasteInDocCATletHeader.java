/*
 * Decides whether the paste command may be enabled, from two inputs: the clipboard content and the
 * selected document node. setValidation combines them. It is re-run when the master is set, when
 * the clipboard reports a "VPMUsualDesktop" property change, and on document events 3 and 7. Event
 * 4 only clears the selection and disables the header. The header listens to both the document
 * model and the clipboard from setMasterCATlet until cleanup. Xnode and Xnodes are scratch fields
 * that hold clipboard data only during one validation.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

/**
 * A CmdHeader for a command that pastes document from the clipboard
 */
public class PasteInDocCATletHeader extends CmdHeader implements DocumentEventListener {

    /**
     * The selected node.
     */
    private DocTreeNode selectedNode = null;

    /**
     * The event generated when logging in.
     */
    private LogonEvent logon = null;

    /**
     * The transferable of the clipboard.
     */
    private Transferable dataTransferable = null;

    /**
     * A reference that points to XnodeFlavor.
     */
    private XNodeFlavor Xnode = null;

    /**
     * A reference that points to XnodeSeqFlavor.
     */
    private XNodeFlavor Xnodes[] = null;

    /**
     * Reset on every validation and set only when the clipboard holds an XNode or an XNode
     * sequence; otherwise it stays false.
     */
    private boolean objectOKToPaste = false;

    /**
     * Shared trace instance named "Folder Model".
     */
    protected static Trace DocumentTrace = Trace.getInstance("Folder Model");

    public void setMasterCATlet(ICATlet commandCatlet) {
        super.setMasterCATlet(commandCatlet);
        // The master must be a DocCATlet, because every access here casts to it.
        if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
            ((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);

        // Only the first selected node is kept; a non-null array is expected to hold at least one
        // element.
        DocTreeNode[] selectedNodes = ((DocCATlet) getMasterCATlet()).getDocumentModel() != null ?
            ((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
        if (selectedNodes != null) {
            selectedNode = selectedNodes[0];
        }
        logon = ((DocCATlet) getMasterCATlet()).getLogonEvent();
        // Makes clipboard changes reach propertyChange, so the enabled state follows new copies
        // without a selection change.
        VPMClipboard.clipboard.addPropertyChangeListener(this);
        // Initializing the enabled state of the header
        setValidation();
    }

    private boolean isObjectOKToPaste() {
        // Wraps the single clipboard node in a one-element array, so single and multiple contents
        // pass through the same type check.
        Xnodes = new XNodeFlavor[1];
        Xnodes[0] = Xnode;
        return areObjectsOKToPaste();
    }

    private boolean areObjectsOKToPaste() {
        // An absent or empty sequence is never pasteable.
        if (Xnodes == null || Xnodes.length == 0)
            return false;
        int length = Xnodes.length;
        // Check if all the XNode objects are of types that are recognized

        for (int i = 0; i < length; i++) {
            // One unrecognised type rejects the whole content. For example, a DocFile plus a
            // PartVersion returns false at the second element.
            if(!Xnodes[i].getType().equals("ENOVIA_VPMDocumentRevision") &&
                    !Xnodes[i].getType().equals("ENOVIA_VPMTPFolderVersion") &&
                    !Xnodes[i].getType().equals("ENOVIA_VPMTOCVersion") &&
                    !Xnodes[i].getType().equals("ENOVIA_VPMDocFile") &&
                    !Xnodes[i].getType().equals("ENOVIA_VPMDocumentRevision")){
                return false;
            }
        }
        return true;
    }


    /**
     * Events with other property names are only traced and leave the enabled state unchanged.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        DocumentTrace.println("LISTENING to clipboard!!!!");
        if (evt.getPropertyName().equals("VPMUsualDesktop")) {
            DocumentTrace.println("The property Name is VPMUsualDesktop!!!!");
            setValidation();
        }
    }


    /**
     * Clean up the header for garbage collection.
     */
    public void cleanup() {
        // Both listeners are removed here. This still needs the DocCATlet master, because the
        // model is reached through the cast.
        VPMClipboard.clipboard.removePropertyChangeListener(this);
        if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
            ((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
        logon = null;
        selectedNode = null;
    }


    private void setValidation() {
        DocumentTrace.println("In setValidation");
        // Starting disabled with the flag cleared means that any path that does not reach a
        // setEnabled(true) leaves the header disabled.
        setEnabled(false);
        objectOKToPaste = false;
        // The clipboard is read fresh on every validation, so the result always reflects its
        // current content.
        dataTransferable = VPMClipboard.clipboard.getContents(this);
        try {
            if (dataTransferable != null) {
                DocumentTrace.println("dataTransferable is not NULL!!");
                // Verify if Transferable contains data in a format ("flavor") whose data
                // can be converted to the specified flavor or not.
                if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
                    // The single-node flavor is checked first; the sequence flavor is consulted
                    // only when the single flavor is unsupported.
                    DocumentTrace.println("Single object is in the clipboard");
                    //If data can be converted to specified flavor, return a reference pointing on the data converted
                    Xnode = (XNodeFlavor) dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
                    objectOKToPaste = isObjectOKToPaste();
                    // Cleared right after the check, so no clipboard node stays referenced between
                    // validations.
                    Xnode = null;
                } else {
                    DocumentTrace.println("It is XNodeSeqFlavor!!");
                    if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
                        // cast the transferred data to an XNodeFlavor array
                        Xnodes = (XNodeFlavor[]) dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
                        // A null sequence skips the check and leaves objectOKToPaste false.
                        if (Xnodes != null) {
                            objectOKToPaste = areObjectsOKToPaste();
                            Xnodes = null;
                        }
                    }
                }
            }
        } catch (UnsupportedFlavorException uffe) {
        } catch (IOException ioe) {
        }
        // Also reached after a flavor or I/O failure, in which case objectOKToPaste stays
        // false.
        if (selectedNode != null && selectedNode.getXNode() != null) {
            // The clipboard result alone never enables the header; a selected node with an XNode
            // is also required.
            DocumentTrace.println("selectedNode and selectedNode.getXNode() are not NULL!!");

            XNode xnode = selectedNode.getXNode();

            DocumentTrace.println("xnode type is " + xnode.Type);
            DocumentTrace.println("objectOKToPaste is " + objectOKToPaste);
            // Product-structure targets need only the model's isPastable check and acceptable
            // clipboard content. A selected type outside both groups keeps the header disabled.
            if (xnode.Type.equals("ENOVIA_V508GenericComp") ||
                    xnode.Type.equals("ENOVIA_VPMProductRootClass") ||
                    xnode.Type.equals("ENOVIA_VPMProductSpecification") ||
                    xnode.Type.equals("ENOVIA_VPMTPRelation") ||
                    xnode.Type.equals("ENOVIA_VPMProductClass")) {
                DocumentTrace.println("isPastable is " + ((DocCATlet) getMasterCATlet()).getDocumentModel().isPastable(xnode, 0));
                if (((DocCATlet) getMasterCATlet()).getDocumentModel().isPastable(xnode, 0) && objectOKToPaste) {
                    setEnabled(true);
                }

            } else if (xnode.Type.equals("ENOVIA_VPMTPFolderVersion") ||
                    xnode.Type.equals("VPMBOPartInstance") ||
                    xnode.Type.equals("ENOVIA_VPMPartVersion") ||
                    xnode.Type.equals("VPMBOProductInstance")) {

                // Trace output only; it does not affect the decision.
                if (selectedNode.getLockStatus() != null) {
                    DocumentTrace.println("getLockStatus is not NULL");
                    DocumentTrace.println("substring is " + selectedNode.getLockStatus().substatus.substring(0, 1));
                    DocumentTrace.println("lock owner is " + selectedNode.getLockStatus().owner.toLowerCase());
                }
                // Lock rule for folder, part and product-instance targets: substatus must begin
                // with "1", and the owner must equal the current user ignoring case. For example,
                // substatus "1a" with owner "USER1" and current user "user1" passes, while
                // substatus "0a" fails.
                if ((selectedNode.getLockStatus() != null) && (selectedNode.getLockStatus().substatus != null) && (!selectedNode.getLockStatus().substatus.equals("")) && (selectedNode.getLockStatus().substatus.substring(0, 1).equals("1") && (selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())))) {
                    // Even when locked, the target still needs isPastable and acceptable clipboard
                    // content.
                    if (((DocCATlet) getMasterCATlet()).getDocumentModel().isPastable(xnode, 0) && objectOKToPaste) {
                        setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Start to handle a document event.
     * @param pDocumentEvent the document event that happened.
     */
    public void documentPerformed(DocumentEvent pDocumentEvent) {
        // Event types other than 3, 4 and 7 are ignored and keep the current selection and state.
        switch (pDocumentEvent.getType()) {
            case 3:
                // Only the first node of the event becomes the selection. A multi-node event is
                // not rejected here; it is validated on its first node.
                if ((pDocumentEvent.getNodes() != null && pDocumentEvent.getNodes()[0] != null)) {
                    selectedNode = pDocumentEvent.getNodes()[0];
                } else {
                    selectedNode = null;
                }
                setValidation();
                break;
            // The selection is dropped and the header is disabled without reading the clipboard.
            case 4:
                selectedNode = null;
                setEnabled(false);
                break;
            // Re-validates against the selection already held, for example after the clipboard or
            // the model changed.
            case 7:
                setValidation();
                break;
        }
    }
}
