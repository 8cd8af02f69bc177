/*
 * Adapts the generic instance status-change command to the substitute-instance tree.
 * getSelectedElements reads the model's current selection and caches its first node in
 * mySelection. The lock-status, instance-type and title methods then read that cache, so
 * getSelectedElements must run before them. changeStatus sends the transition through the model
 * and reports the result on the status bar.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.ChangeInstanceStatusCommand;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.text.MessageFormat;

public class ChangeStatusCmd extends ChangeInstanceStatusCommand {
  private static Trace trace = Trace.getInstance("SubstituteInstance");
  /**
   * Holds the first selected node from the latest getSelectedElements call; it stays null until
   * that call finds a selection.
   */
  SubstituteInstanceTreeNode mySelection;

  /**
   * Method getBOLockStatus.
   * @return BOLockStatus
   */
  protected BOLockStatus getBOLockStatus() {
    // A null status is returned while no selection has been cached.
    BOLockStatus status = null;
    if (mySelection != null) {
      status = mySelection.getLockStatus();
    }
    return status;
  }

    
  /**
   * Method isProductInstance.
   * @return boolean
   */
  protected boolean isProductInstance() {
    return (mySelection != null) &&
           (mySelection.getXNodeType().equals("VPMBOProductInstance"));
  }

  /**
   * Method isPartInstance.
   * @return boolean
   */
  protected boolean isPartInstance() {
    return (mySelection != null) &&
           (mySelection.getXNodeType().equals("VPMBOPartInstance"));
  }

  /**
   * Method getSelectedElements.
   * @return XNode[]
   */
  protected XNode[] getSelectedElements() {
    trace.println("ChangeStatusCmd.getSelectedElements");
    SubstituteInstanceModel model = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel();
    SubstituteInstanceTreeNode[] selection = model.getSelectedNodes();
    // Returns null when nothing is selected, so only the first selected node is ever acted on.
    if (selection == null || selection.length == 0 || selection[0] == null) {
      return null;
    }
    mySelection = selection[0]; 
    XNode node = null;
    XNode[] ret = null;
    XNode xNode = mySelection.getXNode();
    
    if (xNode != null) {
      // For a part instance, the result has two entries. Entry 0 is a new "ENOVIA_VPMPartVersion"
      // node built from the instance's first two Nodes, and entry 1 is the instance itself. For
      // example, an instance with Nodes {A, B, C} yields [version(A, B), instance]. Such an
      // instance needs at least two Nodes.
      if (mySelection.getXNodeType().equals("VPMBOPartInstance")) {
        Node[] nodelist = new Node[2]; 
        nodelist[0] = xNode.Nodes[0];
        nodelist[1] = xNode.Nodes[1];    
        node = new XNode("", "ENOVIA_VPMPartVersion", nodelist);
        ret = new XNode[2];
        ret[0] = node;
        ret[1] = xNode;
      }
      else {
        ret = new XNode[1];
        ret[0] = xNode;
      }
    }
    return ret;
  }   

  /**
   * Method getTitles.
   * @return String[]
   */
  protected String[] getTitles() {
    // Reads mySelection without a null check, so it relies on getSelectedElements having cached a
    // node first.
    if (mySelection.getXNodeType().equals("VPMBOPartInstance")) {
      return tablePartInstance;
    }
    else {
      return tableProductInstance;
    }
  }

  /**
   * Method changeStatus.
   * @param xNode
   * @param Name
   * @return XNode
   */

  protected XNode changeStatus(XNode xNode, String Name) {
    trace.println("ChangeStatusCmd::changeStatus()");
    
    XNode newNode = null;
    if (xNode != null) {
      try {
        // The cached selection is passed along with the XNode so the model can update that tree
        // node after the transition.
        newNode = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel().applyTransition(xNode, Name, mySelection);
        Object[] args = new Object[] { VpmLanguage.VPMInstanceEditorRB.getString("command_status") };
        String message = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), args);
        getMasterCATlet().displayStatusBarMessage(message);
      } catch (Error e) {
        // Only Error is caught here, and its message goes to the status bar; in that case newNode
        // stays null.
        getMasterCATlet().displayStatusBarMessage(e.getMessage());
      }  
    }
    // Null is returned for a null input or a failed transition.
    return newNode;
  }

    
}
