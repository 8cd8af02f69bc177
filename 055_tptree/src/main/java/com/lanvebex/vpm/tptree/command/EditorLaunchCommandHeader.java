/*
 * Keeps an editor-launch command header in step with the TechPack tree. Once a master CATlet is
 * set, it listens to the CATlet's model for tree events and to the tree view for double clicks.
 * Event types 3 and 4 switch its validity on and off, and getSelectedDocuments maps the model's
 * current selection to data sources. cleanup removes both listeners, so setMasterCATlet must have
 * run first.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.event.ActionListener;

public class EditorLaunchCommandHeader extends SendToEditorCommandHeader implements ActionListener, TPEventListener {

  private TPModel tpModel = null;
  private TechPackCATlet tpCatlet = null;

  public EditorLaunchCommandHeader() {

    super();

  }

  public void setMasterCATlet(ICATlet catlet) {

    super.setMasterCATlet(catlet);

    tpCatlet = (TechPackCATlet) getMasterCATlet();
    if (tpCatlet != null) {
      tpModel = tpCatlet.getTPModel();
    }

    if (tpModel != null) {
      tpModel.addTPEventListener(this);
    }

    // double click in the tree view launches the editor
    tpCatlet.getTPView().addDblClickListener(this);

    // Starts invalid and becomes valid only when a type 3 tree event arrives.
    setValid(false);
  }

  public EnovDataSource[] getSelectedDocuments() {

    TPTreeNode[] nodes = tpModel.getSelectedNodes2();
    // The result matches the selection one to one, so an empty selection gives an empty array.
    EnovDataSource[] result = new EnovDataSource[nodes.length];
    for (int cpt = 0; cpt < nodes.length; cpt++) {
      result[cpt] = nodes[cpt].getDataSource();
    }
    return result;
  }

  public void cleanup() {

    super.cleanup();

    tpModel.removeTPEventListener(this);

    tpCatlet.getTPView().removeDblClickListener(this);

  }


  public void techPackPerformed(TPEvent event) {

    java.lang.System.out.println("Document performed");
    int id = event.getType();

    // Only types 3 and 4 change validity; every other event type is ignored apart from the
    // printout.
    switch (id) {
        case 3:
            System.out.println("node_selected");
            setValid(true);

            break;

        case 4:
            setValid(false);

            break;
    }
  }
}
