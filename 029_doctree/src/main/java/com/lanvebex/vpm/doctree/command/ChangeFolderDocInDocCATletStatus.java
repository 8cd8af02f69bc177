/*
 * Adapts the generic status-change command to the document tree. getSelectedElements hands over
 * the first selected node's XNode as the only element and remembers that node. statusChanged then
 * stores the modified XNode back into that node, so getSelectedElements must run before
 * statusChanged.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ChangeFolderDocInDocCATletStatus
extends ChangeStatusCommand {

  private DocTreeNode selectedNode;

  public ChangeFolderDocInDocCATletStatus() {
  }
  protected XNode[] getSelectedElements() {
    if (((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2() != null) {
      selectedNode = ( (DocCATlet) getMasterCATlet()).getDocumentModel().
      getSelectedNodes2()[0];
      XNode nodes[] = new XNode[1];
      nodes[0] = selectedNode.getXNode();
      return nodes;
    }

    return null;
  }
  protected String[] getTitles() {
    String commandTitles[] = new String[1];
    commandTitles[0] = VpmLanguage.VPMDocumentRB.getString("FolderOrDocument");
    return commandTitles;
  }
  protected void statusChanged(XNode modifiedObject) {
    // A null result leaves the node's current XNode untouched.
    if (modifiedObject != null) {
      selectedNode.setXNode(modifiedObject);
    }
  }
  /**
   * Any target state is accepted.
   */
  protected boolean canChangeStatus(String state){
    return true;
  }
}
