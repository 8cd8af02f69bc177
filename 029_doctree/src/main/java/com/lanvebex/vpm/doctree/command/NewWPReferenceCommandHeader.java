package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * A CmdHeader for a command that creates a new work package reference in document catlet
 */
public class NewWPReferenceCommandHeader extends CmdHeader implements DocumentEventListener {

    private DocumentModel m_docModel = null;
    private DocCATlet m_docCatlet = null;

    private static final String CATProduct           = "CATProduct";
    private static final String V511_ControlledBy    = "V511_ControlledBy";
    private static final String V_extension          = "V_extension";
    private static final String ControlledByENOVIA   = "Enovia";
    private static final String RefLocked            = "1";
    private static final String ENOVIA_WP_NEWREF     = "ENOVIA_WP_NEWREF";
    private static final String TRUE                 = "TRUE";


    /**
     * Unless the ENOVIA_WP_NEWREF parameter equals "TRUE" in any case, the header is hidden and
     * invalid from construction on.
     */
    public NewWPReferenceCommandHeader() {
        if (!TRUE.equalsIgnoreCase(CommonSupport.getParameter(ENOVIA_WP_NEWREF))) {
            setVisible(false);
            setValid(false);
        }
    }

    /**
     * Handle a change in the command context.
     *
     * @param commandCatlet the new command context.
     */
    public void setMasterCATlet(ICATlet commandCatlet) {
        super.setMasterCATlet(commandCatlet);
        // Only a DocCATlet master registers a listener; otherwise both fields stay null and
        // cleanup has nothing to remove.
        if(commandCatlet instanceof DocCATlet) {
            m_docCatlet = (DocCATlet) commandCatlet;
            m_docModel = m_docCatlet.getDocumentModel();
            if(m_docModel != null) {
                m_docModel.addDocumentEventListener(this);
            }
        }
    }

    /**
     * Start to handle a document event.
     *
     * @param event the document event that has happened.
     */
    public void documentPerformed(DocumentEvent event) {

        // Type 3 with exactly one non-null node recomputes the state. Type 3 with several nodes
        // leaves the enabled flag as it was. Every other type disables.
        switch(event.getType()) {

            case 3:
                if ((event.getNodes() != null) &&
                    (event.getNodes()[0] != null) &&
                    (event.getNodes().length==1)) {
                        setEnabled(isEnabled(event.getNodes()[0]));
                } 
                break;
                  case 4:
                      setEnabled(false);
                      break;

                  default:
                      setEnabled(false);

        }

    }

    /**
     * check if the selected document allows the references command to be available.
     * A Document Reference is available only if
     *    the document is a CATProduct
     *    the parent of the document is controlled by enovia
     *    the parent of the document is locked by the current user, unless it is the root product.
     *   
     * @param node the selected document.
     * @return true if the command can be enabled.
     */
    public static boolean isEnabled(DocTreeNode node) {
        // this is to have dynamically the command header enabled or disabled
        if (!TRUE.equalsIgnoreCase(CommonSupport.getParameter(ENOVIA_WP_NEWREF)))
            return false;
        // The parameter is read again on every call, so turning it off disables the header without
        // a new instance.
        if (node == null)
            return false;
        // All three checks must hold. && stops at the first false, so the parent lookups run only
        // for CATProduct documents.
        return ( (isCATProduct(node)) && isParentControlledByENOVIA(node) && isParentLocked(node));
    }


    /* get the document extension attribute
     * return true if the document is a CATProduct
    */
    public static boolean isCATProduct(DocTreeNode node) {
        // get the XNode from the docTreeNode
        XNode selectedNodeXNode = node.getXNode();
        // A node without an XNode is never a CATProduct. The extension is compared ignoring case,
        // so "catproduct" also matches.
        if(selectedNodeXNode != null) {
            //get the extension of the document
            String extension = VpmUtilities.getAttributeValue(V_extension, "ENOVIA_VPMDocumentRevision", selectedNodeXNode);
            // check if the extension is CATProduct
            if(extension != null && extension.equalsIgnoreCase(CATProduct)) {
                return true;
            }
        }
        // the document is not a CATProduct
        return false;
    }

    /**
     * The listener is removed only when a document model was found at registration.
     */
    public void cleanup() {
        super.cleanup();
        if (m_docModel != null) {
            m_docModel.removeDocumentEventListener(this);
        }
    }

    /* verify if the parent is owned by current user and it locked
    */
    private static boolean isParentLocked(DocTreeNode myNode) {
      // return false if current myNode is root
      DocTreeNode parentNode = DocumentModel.getDocParent(myNode);
      //get current user informations   
      LogonEvent currentUser = CommonSupport.getLogonEvent();
      // return false if one of this conditions did not exist
      if (parentNode==null || currentUser==null)
        return false;
    
     // the root product needs no lock
    if(!parentNode.getXNode().Type.equals("ENOVIA_VPMProductRootClass")){
      // A parent that is not the root must have a lock status whose substatus starts with "1" and
      // whose owner equals the current user, ignoring case. A root parent still needs a parent
      // node and a logon event.
      if (parentNode.getLockStatus()==null ||
         !parentNode.getLockStatus().substatus.substring(0,1).equals(RefLocked) ||
          !parentNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) 
        return false;
      }
      // all condition are true 
      return true;
    }
    
    
      /* verify if the parent is owned by Enovia
      */
      private static boolean isParentControlledByENOVIA(DocTreeNode node) {
        // return false if current node is root
        DocTreeNode parent = DocumentModel.getDocParent(node);
        if (parent!= null) {
            // A missing attribute counts as not controlled. The value is compared to "Enovia"
            // ignoring case.
            String controlledBy = VpmUtilities.getAttributeValue(V511_ControlledBy, "ENOVIA_VPMPartMaster", parent.getXNode());
            // return true if the parent is controlled by Enovia 
            return controlledBy != null && controlledBy.compareToIgnoreCase(ControlledByENOVIA)==0;
        }
        // A node without a document parent is never enabled.
        return false;
      }





}
