/*
 * Wraps the generic dialog panel so a caller can veto its next execute, and for
 * ENOVIA_VPMProductSpecification nodes it reshapes the compound query object around an edit.
 * Before the edit, a two-entry type list loses its first entry, which is kept in strFromCQO. When
 * the edit is activated, that entry is put back in front. The entry is only restored if it was
 * stripped first on the same instance.
 */
package com.lanvebex.vpm.pctree.catlet.view;

import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

public class PCEditorUEDialogPanel extends UEDialogPanel {
  /**
   * One-shot flag: blockClose clears it, and execute returns it and resets it to true, so a block
   * affects only the next execute call.
   */
  private boolean executeOK = true;
  private String strFromCQO = null;

  public PCEditorUEDialogPanel(String serverHost, String clientID) {
    super(serverHost, clientID);
  }

  public void blockClose() {
    executeOK = false;
  }

  protected boolean execute() {
    boolean res = executeOK;
    executeOK = true;
    return res;
  }

  public void fillForm(XNode parent, XNode node, String type, String newName, String revision) {
    insertModePanel(parent, node, type, null, null);
  }

  public String getTypeOfCreatedObject() {
    return super.getTypeOfCreatedObject();
  }

  protected boolean beforeExecuteEdit() {

    _trace.printlnIn("PCEditorUEDialogPanel.beforeExecuteEdit");

    if (mySelectedXNode != null && mySelectedXNode.Type.equals("ENOVIA_VPMProductSpecification")) {
      
      // extract the compound type
      CompoundQueryObject cqo = getCompoundQueryObject();
      if (cqo != null && cqo.simpleObjects != null && cqo.simpleObjects.length == 2) {
        // Example: entries {A, B} become {B}, with A kept here until propertyChange restores {A,
        // B}.
        strFromCQO = cqo.simpleObjects[0];
        cqo.simpleObjects = new String[] { cqo.simpleObjects[1] };
        firePropertyChange("CompoundTypeSelected", null, cqo);
      }
    }
    return super.beforeExecuteEdit();
  }

  public void propertyChange(PropertyChangeEvent evt) {

    _trace.printlnIn("PCEditorUEDialogPanel.propertyChange : " + evt.getPropertyName());

    if (evt.getPropertyName().equals("afterEditActivated") && mySelectedXNode != null
        && mySelectedXNode.Type.equals("ENOVIA_VPMProductSpecification")) {

      // insert the compound type previously extracted
      CompoundQueryObject cqo = getCompoundQueryObject();
      // Restores only when exactly one entry remains. If strFromCQO was never set, null is
      // inserted first.
      if (cqo != null && cqo.simpleObjects != null && cqo.simpleObjects.length == 1) {
        cqo.simpleObjects = new String[] { strFromCQO, cqo.simpleObjects[0] };
        firePropertyChange("CompoundTypeSelected", null, cqo);
      }
    }
    // Runs after the restore, so the superclass sees the event with the two-entry list already
    // back in place.
    super.propertyChange(evt);
    _trace.printlnOut();
  }
}
