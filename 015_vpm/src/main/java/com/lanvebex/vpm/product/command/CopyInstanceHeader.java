package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Copy command header whose valid and enabled state follows the selection and instance events
 * fired by the item instance model.
 */
public class CopyInstanceHeader extends CmdHeader implements InstanceEventListener, InstanceSelectedEventListener {
  protected LogonEvent logon;

  /**
   * Created invalid, so copy is unavailable until the model reports a usable selection or event.
   */
  public CopyInstanceHeader() {
    setValid(false);
  }

  /**
   * Keeps the LogonEvent and registers this header on the item instance model.
   */
  public void setMasterCATlet(ICATlet maitre) {
    super.setMasterCATlet(maitre);

    // The master CATlet must be a VpmApplicationCATlet; any other type throws ClassCastException
    // here.
    logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();

    // With no item instance model, no listener is registered and the header keeps its current
    // state.
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    }
  }

  /**
   * Unregisters this header from the item instance model.
   */
  public void cleanup() {
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
    }
    super.cleanup();
  }

  /**
   * Implements InstanceSelectedListener.<br>
   * updates the state of the command from the selection when the
   * model fires an event.
   *
   * @param e : the InstanceSelectedEvent fired by the
   *           model.
   */
  public void InstanceSelected(InstanceSelectedEvent e) {
    // tree representation 3 never allows the copy
    if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3) {
      setValid(false);
      return;
    }
    // Type 1 rechecks the selected cells, type 2 disables the command, and any other type leaves
    // it unchanged.
    switch (e.getType()) {
      case 1 :
        CellTree[] selection = e.getCellsSelected();
        if (selection != null && selection.length > 0) {

          // A single selected product root enables copy only when the current product root class
          // is configured; the break skips the per-cell checks below.
          if (selection.length == 1) {
            CellTree cel = null;
            XNode pNode = selection[0].getXNode();
            if ((pNode != null && "ENOVIA_VPMProductRootClass".equals(pNode.Type))) {
              if (((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass().isConfigured()) {
                setEnabled(true);
              } else
                setEnabled(false);
              break;
            }
          }

          boolean valid = true;
          // The loop stops at the first locked cell whose update status is 5; a cell of a listed
          // type, or one with no XNode, disables the command and returns at once.
          for (int i = 0; i < selection.length && valid; ++i) {
            CellTree cell = selection[i];
            XNode root = cell.getXNode();
            if (root != null && root.Type != null
              && ((root.Type.equals("ENOVIA_V508GenericComp"))
                || (root.Type.equals("ENOVIA_V508GenericComp"))
                || (root.Type.equals("ENOVIA_VPMDocumentRevision"))
                || (root.Type.equals("ENOVIA_V514TechPackVersion")))) {
              setEnabled(false);
              return;
            }
            else if (root == null) {
              setEnabled(false);
              return;
            } else {
              // a locked cell may not be copied once its update status is 5
              if (cell.getLockStatus() != null)
                valid = cell.getUpdateStatus() != 5;
            }
          }
          setValid(valid);
        } else
          setValid(false);
        break;
      case 2 :
        setEnabled(false);
        break;
    }
  }

  /**
   * Implements InstanceListener.<br>
   * validates or invalidates the command when the model fires an event.
   *
   * @param e : the InstanceEvent fired by the model.
   */
  public void InstancePerformed(InstanceEvent e) {
    switch (e.getType()) {
      // Event 900 validates the command and 901 invalidates it; other types change nothing.
      case InstanceEvent.SHOW_TREE_VIEW :
        setValid(true);
        break;
      case InstanceEvent.SHOW_PDM_VIEW :
        setValid(false);
        break;
    }
  }
}
