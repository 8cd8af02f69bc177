package com.lanvebex.vpm.searchApp.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.searchApp.object.CompoundFilterCATlet;
import com.lanvebex.vpm.searchApp.object.CompoundFilterView;
import com.lanvebex.vpm.searchApp.object.ResultElt;

/**
 * Header for the send to editor command.
 * The master CATlet must be a CompoundFilterCATlet.
 */
public class SendCompoundFilterCommandHeader extends SendToEditorCommandHeader {

  /**
   * Constructor
   */
	public SendCompoundFilterCommandHeader() {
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

    // The master must be a CompoundFilterCATlet with a CompoundFilterView, and each selected entry
    // must be a ResultElt.
    CompoundFilterView view = (CompoundFilterView) getMasterCATlet().getView();

    Object[] selection = view.getSelections();

    if (selection != null) {

      int nbSelectedDocs = selection.length;
      // There is one data source per selected element, in selection order. All share the view's
      // config context and the catlet's compound container.
      EnovDataSource[] retValue = new EnovDataSource[nbSelectedDocs];
      XNode[] nodes = new XNode[nbSelectedDocs];

      ResultElt elt;

      // Fill all data source
      for (int i = 0 ; i < nbSelectedDocs ; i ++) {

        elt = (ResultElt) selection[i];

        nodes[i] = elt.getXNode();
        retValue[i] = new EnovDataSource(elt.getXNode(), null, elt.getXNode().Type, view.getCurrentConfigContext(), ((CompoundFilterCATlet)getMasterCATlet()).getCompoundContainer());
      }

      // Set the last selected data source as the main data source 
      if (nbSelectedDocs > 0 ) {
        // Only the last data source carries every node. For three selections, retValue[2] gets
        // nodes[0..2]. The guard skips an empty selection.
        retValue[nbSelectedDocs - 1].setMultipleObject(nodes);
      }

      return retValue;
    } 

    // A null selection gives an empty array, never null.
    return new EnovDataSource[0];
  }
  
  /**
   * Cleanup method.
   */
  public void cleanup() {
    super.cleanup();
  }
}
