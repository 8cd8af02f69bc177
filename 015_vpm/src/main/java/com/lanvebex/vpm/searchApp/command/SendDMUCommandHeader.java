package com.lanvebex.vpm.searchApp.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.searchApp.object.DMUFilterView;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 * Header for the send to editor command.
 * The view of the master CATlet must be a DMUFilterView.
 */

public class SendDMUCommandHeader extends SendToEditorCommandHeader {

  /**
   * Constructor
   */
  public SendDMUCommandHeader() {
    super();
  }

  /**
   * Defines the master CATlet.
   * @param master the master CATlet
   */
  public void setMasterCATlet(ICATlet master) {
    super.setMasterCATlet(master);
  }

  /**
   * Returns all the selected objects.
   */
  public EnovDataSource[] getSelectedDocuments() {

    // The view must be a DMUFilterView, and each selected entry must be a VpmXNodeInterface.
    DMUFilterView view = (DMUFilterView) getMasterCATlet().getView();

    Object[] selection = view.getSelections();

    if (selection != null) {
      int nbSelectedDocs = selection.length;
      EnovDataSource[] retValue = new EnovDataSource[nbSelectedDocs];
      XNode[] nodes = new XNode[nbSelectedDocs];
      VpmXNodeInterface xNodeInt;

      // Fill all data source
      for (int i = 0 ; i < nbSelectedDocs ; i ++) {
        xNodeInt = (VpmXNodeInterface) selection[i];
        nodes[i] = xNodeInt.getXNode();
        // Every data source shares the view's config context and its container of children.
        retValue[i] = new EnovDataSource(xNodeInt.getXNode(), null, xNodeInt.getXNode().Type, view.getCurrentConfigContext(), view.getGenericContainerOfChildren());
      }

       // Set the last selected data source as the main data source 
      if (nbSelectedDocs > 0) {
        // With two selections, retValue[1] gets both nodes. Earlier entries carry only their own
        // node.
        retValue[nbSelectedDocs - 1].setMultipleObject(nodes);
      }

      return retValue;
    } else {
      // Callers get an empty array rather than null when nothing is selected.
      return new EnovDataSource[0];
    }
  }

  /**
   * Cleanup method.
   */
  public void cleanup() {
    // Cleanup the super class
    super.cleanup();
  }
}
