/*
 * Enables the transfer command only while the tracked node is a TechPack version that passes
 * DeleteInTechPackCATletHeader.checkLock with arguments 1 and 2. It listens to the TechPack model:
 * type 3 events replace the tracked node with the event's first node, type 4 clears it and
 * disables the command, and type 7 rechecks the same node.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

public class TransferInTechPackCATletHeader extends CmdHeader implements TPEventListener {

  private TPTreeNode selectedNode;
  private LogonEvent logon;

  public TransferInTechPackCATletHeader() {
    super();
  }

  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);

    if(((TechPackCATlet)getMasterCATlet()).getTPModel() != null) {
      ((TechPackCATlet)getMasterCATlet()).getTPModel().addTPEventListener(this);
    }

    TPTreeNode[] nodes = (((TechPackCATlet)getMasterCATlet()).getTPModel() != null) ? ((TechPackCATlet)getMasterCATlet()).getTPModel().getSelectedNodes2() : null;
    // At startup a node is tracked only when exactly one is selected; a multiple selection leaves
    // it null and the command disabled.
    if ((nodes!=null) && (nodes.length==1)) selectedNode = nodes[0];
    logon = ((TechPackCATlet)getMasterCATlet()).getLogonEvent();

    setValidation();
  }

  public void cleanup() {
    if(((TechPackCATlet)getMasterCATlet()).getTPModel() != null)
        ((TechPackCATlet)getMasterCATlet()).getTPModel().removeTPEventListener(this);
    logon = null;
  }

  private void setValidation() {
    // Disabling first means every early return leaves the command off.
    setEnabled(false);
    if ((selectedNode==null) || (selectedNode.getXNode()==null)) return;

    if (selectedNode.getXNode().Type.equals("ENOVIA_V514TechPackVersion") &&
        DeleteInTechPackCATletHeader.checkLock(selectedNode.getXNode(),1,2))
    {
      setEnabled(true);
    } else
      setEnabled(false);
  }

  public void techPackPerformed(TPEvent event) {
    int eventType = event.getType();

    switch (eventType) {
    case 3:
      // Only the event's first node is tracked, even when the event carries several.
      if ((event.getNodes()!=null) && (event.getNodes()[0]!=null)) selectedNode = event.getNodes()[0];
      else selectedNode = null;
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
