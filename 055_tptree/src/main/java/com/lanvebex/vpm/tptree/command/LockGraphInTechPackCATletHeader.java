package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

/**
 * Header for lock/unlock, re-evaluated from the model's selection on events of type 3 and 7.
 */
public class LockGraphInTechPackCATletHeader extends CmdHeader implements TPEventListener {

  private TPTreeNode[] selectedNodes = null;
  private LogonEvent logon = null;

  public LockGraphInTechPackCATletHeader() {
  }

  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);

    if(((TechPackCATlet)getMasterCATlet()).getTPModel() != null) {
      ((TechPackCATlet)getMasterCATlet()).getTPModel().addTPEventListener(this);
    }

    selectedNodes = (((TechPackCATlet)getMasterCATlet()).getTPModel() != null) ? ((TechPackCATlet)getMasterCATlet()).getTPModel().getSelectedNodes2() : null;
    logon = ((TechPackCATlet)getMasterCATlet()).getLogonEvent();

    setValidation();
  }

  public void cleanup() {
    if(((TechPackCATlet)getMasterCATlet()).getTPModel() != null)
        ((TechPackCATlet)getMasterCATlet()).getTPModel().removeTPEventListener(this);
    logon = null;
  }

  /**
   * Reads the selection again from the model. Each non-null node of a listed type overrides the
   * enabled state set by the previous one, so the last matching node decides. Nodes of other types
   * leave the state unchanged.
   */
  private void setValidation() {
    //Strategy: The lock graph feature can be enabled for the selection type for instance(s) of type 'Part', 'Product' and 'TechPackVersion'.
    //The feature will be disabled when there are no selections or the actual selection type is other then instance(s)
    setEnabled(false);
    // Valid again for a new selection: only an empty selection makes the command invalid.
    setValid(true);
    selectedNodes = (((TechPackCATlet)getMasterCATlet()).getTPModel() != null) ? ((TechPackCATlet)getMasterCATlet()).getTPModel().getSelectedNodes2() : null;

    if((selectedNodes == null) || (selectedNodes.length < 1))
    {
      setValid(false);
      return;
    }

    TPTreeNode currentSelectedNode = null;
    XNode xelt = null;

    for(int i=0 ; i < selectedNodes.length ; i++) {
      currentSelectedNode = selectedNodes[i] ;

      if((currentSelectedNode == null) || (currentSelectedNode.getXNode() == null)) {
        continue ;
      }

      xelt = currentSelectedNode.getXNode();

      // Only the last entry of the XNode path is checked; if its derived type is the tempo item
      // instance, the actions stay disabled.
      if (xelt.Type.equals("ENOVIA_V514TechPackVersion")
         || xelt.Type.equals("VPMBOPartInstance")
         || xelt.Type.equals("ENOVIA_VPMPartVersion")
         || xelt.Type.equals("VPMBOProductInstance")
         || xelt.Type.equals("ENOVIA_VPMProductSpecification"))
      {
        //Tempo exist hide the lock/unlock actions
        if(xelt.Nodes[xelt.Nodes.length-1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")) {
          setEnabled(false);
        } else {
          setEnabled(true);
        }
      }
    }
  }//end setValidation()


  public void techPackPerformed (TPEvent event) {
    int id = event.getType();

    switch (id) {
      case 3:
        setValidation();
        break;

      // Disables without re-reading the selection.
      case 4:
        setEnabled(false);
        break;

      case 7:
        setValidation();
        break;

    }
  }

}
