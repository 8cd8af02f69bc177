/*
 * Keeps the check-in/check-out command enabled only while a single document revision or doc file
 * is selected in the document tree. It also labels the command's context menu entry from the
 * document's checked-in attribute. setMasterCATlet registers the header as a document event
 * listener, reads the initial selection and sets enablement. documentPerformed follows later
 * selection changes, and cleanup unregisters the listener.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

/**
 * Command header  running CheckInOutInDocument command
 */

public class CheckInOutInDocCATletHeader
    extends CmdHeader implements DocumentEventListener {

  /**
   * Set from the master CATlet on attach and cleared in cleanup.
   */
  private LogonEvent logon = null;

  // selected doctree node
  private DocTreeNode selectedNode = null;

  // check in information
  private CheckInInformation chkInInfo = null;

  public void setMasterCATlet(ICATlet mCATlet) {
    super.setMasterCATlet(mCATlet);
    if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
      ( (DocCATlet) getMasterCATlet()).getDocumentModel().
          addDocumentEventListener(this);
    // The document model must exist at this point; only the first selected node is kept.
    DocTreeNode[] n = ( (DocCATlet) getMasterCATlet()).getDocumentModel().
        getSelectedNodes2();
    if (n != null)
      selectedNode = n[0];

    logon = ( (DocCATlet) getMasterCATlet()).getLogonEvent();
    setValidation();
  }

  public void cleanup() {
    ( (DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
    logon = null;
  }

  /**
   * Type is tested for null first, so equals is never called on a null type.
   */
  private void setValidation() {
    if (selectedNode != null && selectedNode.getXNode() != null &&
        selectedNode.getXNode().
        Type != null &&
        (selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision") ||
         selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile"))
        ) {
      setEnabled(true);
      XNode documentNode = selectedNode.getXNode();

    } else {
      setEnabled(false);
    }
  }

  public void documentPerformed(DocumentEvent e) {
    switch (e.getType()) {
      case 3:
        DocTreeNode[] n = e.getNodes();
        if (n != null && n[0] != null) {
          // Several selected nodes disable the command without replacing selectedNode.
          if (n.length > 1) {
            setEnabled(false);
            return;
          }
          selectedNode = n[0];
        } else
          selectedNode = null;
        setValidation();
        break;

      // Type 4 clears the node, so enablement stays off until a new selection arrives.
      case 4:
        selectedNode = null;
        setEnabled(false);
        break;

      case 7:
      setValidation();
      break;
    }
  }

  /**
   * Creates the command representation to be used in the context menu.
   * @return The command representation.
   */
  public CmdRep createCtxMenuRep(Container owner){
    // The base representation is returned untouched unless a revision or doc file is selected; in
    // that case only its text is replaced.
    CmdRep rep = super.createCtxMenuRep(owner);
    if (selectedNode == null) return rep;
    XNode objXNode= selectedNode.getXNode();
    if(objXNode == null)
    return rep;
    if(objXNode.Type.equals("ENOVIA_VPMDocumentRevision") || objXNode.Type.equals("ENOVIA_VPMDocFile")){
      // V_IsCheckedIn is compared without regard to case. FALSE labels the entry check in and TRUE
      // labels it check out. A missing or other value gives a generic check-in/out label from a
      // different resource bundle.
      String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn",     //NLS-UNCHECKED
                                                                "ENOVIA_VPMDocumentRevision", objXNode);
       if ((checkedInStatus != null) && checkedInStatus.equalsIgnoreCase("FALSE"))
       {
        // we need to check in document
          rep.setText(VpmLanguage.VPMProductEditorRB.getString ("checkIn"));
       }
       else if ((checkedInStatus != null) && checkedInStatus.equalsIgnoreCase("TRUE"))
       {

        // we need to check out document
        rep.setText(VpmLanguage.VPMProductEditorRB.getString ("checkOut"));
       }
       else
          rep.setText (VpmLanguage.VPMInstanceEditorRB.getString ("CheckInOutDocViewCommand"));

      }
    return rep;
    }
}
