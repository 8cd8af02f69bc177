/*
 * Enables or disables the folder/document status-change command to follow the document tree
 * selection. On attach it registers for document events, takes the first selected node and
 * computes enablement. Later document events replace or clear that node and compute enablement
 * again, and cleanup unregisters the listener.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class ChangeStatusFolderDocInDocCATletHeader
extends CmdHeader implements DocumentEventListener {

  private DocTreeNode selectedNode;
  private LogonEvent logon;

  public ChangeStatusFolderDocInDocCATletHeader() {}
  public void setMasterCATlet(ICATlet mCATlet) {
    super.setMasterCATlet(mCATlet);
    if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
      ( (DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
    DocTreeNode[] n = ( (DocCATlet) getMasterCATlet()).getDocumentModel() != null ?
        ( (DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
    if (n != null)selectedNode=n[0];

    logon = ( (DocCATlet) getMasterCATlet()).getLogonEvent();
    setValidation();
  }
  public void cleanup() {
    if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null)
      ( (DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
    logon = null;
  }
  private void setValidation() {
    // Starts disabled, so every early return leaves the command off.
    setEnabled(false);
    if (selectedNode == null)return;

    XNode xNode = selectedNode.getXNode();
    if (xNode == null)return;

    // Revisions and doc files always qualify. A folder version qualifies only when its lock
    // substatus starts with 1 and its owner matches the current user without regard to case, so
    // owner "ABC" and user "abc" pass.
    if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile") ||
          (xNode.Type.equals("ENOVIA_VPMTPFolderVersion") && selectedNode.getLockStatus() != null &&
            selectedNode.getLockStatus().substatus.substring(0,1).equals("1") &&
            selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())
          )
        ){
      setEnabled(true);
    }
  }
  public void documentPerformed(DocumentEvent e) {
    switch (e.getType()) {
      case 3:
        DocTreeNode[] n = e.getNodes();
        if (n != null && n[0] != null){
          // Several selected nodes disable the command and keep the previously stored selectedNode
          // unchanged.
          if (n.length > 1){
            setEnabled(false);
            return;
          }
          selectedNode = n[0];
        }
        else
          selectedNode=null;
        setValidation();
        break;

      // Type 4 drops the stored node, so a later type 7 event finds no node and keeps the command
      // disabled.
      case 4:
        selectedNode = null;
        setEnabled(false);
        break;

      // Type 7 checks the same node again, picking up any lock status or XNode set on it since the
      // last check.
      case 7:
      setValidation();
      break;
    }
  }
}
